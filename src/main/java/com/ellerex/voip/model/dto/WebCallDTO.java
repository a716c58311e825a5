/*
 * Parcelable web call DTO. This subclass supplies just the CREATOR and constructors Android needs
 * to move it through a Parcel, and the base class owns every field and the parcel format.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

public final class WebCallDTO extends EscapeDTOBundle.BaseWebCallDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<WebCallDTO> CREATOR = new Parcelable.Creator<WebCallDTO>() {  
        // Android reaches this through CREATOR to turn parcel data back into an object.
        public WebCallDTO createFromParcel(Parcel in) {  
             return new WebCallDTO(in);   
        }   
   
        // Creates the typed array Parcel asks for, with null elements.
        public WebCallDTO[] newArray(int size) {  
             return new WebCallDTO[size];  
        }  
    };
   
    /**
     * Lets the inherited constructor read the fields in the order they were written.
     */
    public WebCallDTO(Parcel in) {
        super(in);
    }
    
	/*******************************************************************************************/
    public WebCallDTO() { }

}

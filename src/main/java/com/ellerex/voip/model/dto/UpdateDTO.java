/*
 * Parcelable update DTO. It only adds the CREATOR and constructors Android uses to restore it from
 * a Parcel, and all fields and their parcel layout are inherited.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

public final class UpdateDTO extends EscapeDTOBundle.BaseUpdateDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<UpdateDTO> CREATOR = new Parcelable.Creator<UpdateDTO>() {  
        // Restores an instance from a Parcel by way of the Parcel constructor.
        public UpdateDTO createFromParcel(Parcel in) {  
             return new UpdateDTO(in);   
        }   
        // Typed array for Parcel, and every element starts as null.
        public UpdateDTO[] newArray(int size) {  
             return new UpdateDTO[size];  
        }  
    };
   
    /**
     * The base constructor reads all fields, in its own write order.
     */
    public UpdateDTO(Parcel in) {
        super(in);
    }
    
	/*******************************************************************************************/
    public UpdateDTO() { }

}

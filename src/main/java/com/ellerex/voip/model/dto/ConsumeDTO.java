/*
 * Lets ConsumeDTO travel in a Parcel: unparceling runs from CREATOR through this constructor into
 * the base class, where the fields are read.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class ConsumeDTO extends EscapeDTOBundle.BaseConsumeDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<ConsumeDTO> CREATOR = new Parcelable.Creator<ConsumeDTO>() {  
        // Android fetches CREATOR by name from the concrete class, so a ConsumeDTO comes back
        // rather than a base instance.
        public ConsumeDTO createFromParcel(Parcel in) {  
             return new ConsumeDTO(in);   
        }   
   
        // newArray(2) yields two null slots for the caller to fill.
        public ConsumeDTO[] newArray(int size) {  
             return new ConsumeDTO[size];  
        }  
    };
   
    public ConsumeDTO(Parcel in) {
        // Field reads belong to the base constructor and follow the order in which the data was
        // written.
        super(in);
    }
    
	/*******************************************************************************************/
    public ConsumeDTO() { }

}

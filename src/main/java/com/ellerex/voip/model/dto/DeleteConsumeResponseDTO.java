/*
 * Lets DeleteConsumeResponseDTO travel in a Parcel: its CREATOR feeds the Parcel through this
 * constructor to the base class, which reads every field.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class DeleteConsumeResponseDTO extends EscapeDTOBundle.BaseDeleteConsumeResponseDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<DeleteConsumeResponseDTO> CREATOR = new Parcelable.Creator<DeleteConsumeResponseDTO>() {  
        // Since Android resolves CREATOR on the concrete class, this is what makes the result a
        // DeleteConsumeResponseDTO and not a base instance.
        public DeleteConsumeResponseDTO createFromParcel(Parcel in) {  
             return new DeleteConsumeResponseDTO(in);   
        }   
   
        // Asked for 3, it returns an array of three nulls; the reader fills each slot.
        public DeleteConsumeResponseDTO[] newArray(int size) {  
             return new DeleteConsumeResponseDTO[size];  
        }  
    };
   
    public DeleteConsumeResponseDTO(Parcel in) {
        // Reading is left wholly to the base constructor, so the Parcel stays in step with how it
        // was written.
        super(in);
    }
    
	/*******************************************************************************************/
    public DeleteConsumeResponseDTO() { }

}

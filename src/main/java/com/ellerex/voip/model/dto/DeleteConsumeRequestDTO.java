/*
 * Lets DeleteConsumeRequestDTO travel in a Parcel: CREATOR turns a Parcel into an instance by
 * passing it through this constructor to the base class.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class DeleteConsumeRequestDTO extends EscapeDTOBundle.BaseDeleteConsumeRequestDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<DeleteConsumeRequestDTO> CREATOR = new Parcelable.Creator<DeleteConsumeRequestDTO>() {  
        // CREATOR is looked up on the class actually being unparceled, so this must build
        // DeleteConsumeRequestDTO, not its base.
        public DeleteConsumeRequestDTO createFromParcel(Parcel in) {  
             return new DeleteConsumeRequestDTO(in);   
        }   
   
        // A size of 5 gives five null entries for typed-array unparceling to fill.
        public DeleteConsumeRequestDTO[] newArray(int size) {  
             return new DeleteConsumeRequestDTO[size];  
        }  
    };
   
    public DeleteConsumeRequestDTO(Parcel in) {
        // All fields are read in the base constructor; any read added here would misalign whatever
        // follows.
        super(in);
    }
    
	/*******************************************************************************************/
    public DeleteConsumeRequestDTO() { }

}

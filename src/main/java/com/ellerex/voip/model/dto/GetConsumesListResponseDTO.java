/*
 * Lets GetConsumesListResponseDTO travel in a Parcel: CREATOR sends the Parcel through this
 * constructor to the base class, which reads all the fields.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class GetConsumesListResponseDTO extends EscapeDTOBundle.BaseGetConsumesListResponseDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<GetConsumesListResponseDTO> CREATOR = new Parcelable.Creator<GetConsumesListResponseDTO>() {  
        // Android looks up CREATOR on the concrete class when unparceling, so this must return
        // GetConsumesListResponseDTO, not the base type.
        public GetConsumesListResponseDTO createFromParcel(Parcel in) {  
             return new GetConsumesListResponseDTO(in);   
        }   
   
        // Size 2 gives two null slots; the typed-array reader fills them one after the other.
        public GetConsumesListResponseDTO[] newArray(int size) {  
             return new GetConsumesListResponseDTO[size];  
        }  
    };
   
    public GetConsumesListResponseDTO(Parcel in) {
        // All reads happen in the base constructor, matching the order the data was written; add
        // none here.
        super(in);
    }
    
	/*******************************************************************************************/
    public GetConsumesListResponseDTO() { }

}

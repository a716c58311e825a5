/*
 * Lets GetConsumesListRequestDTO travel in a Parcel: CREATOR rebuilds it by passing a Parcel
 * through this constructor to the base class reader.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class GetConsumesListRequestDTO extends EscapeDTOBundle.BaseGetConsumesListRequestDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<GetConsumesListRequestDTO> CREATOR = new Parcelable.Creator<GetConsumesListRequestDTO>() {  
        // Because the CREATOR field is taken from the concrete class, this factory must produce
        // GetConsumesListRequestDTO instead of its base.
        public GetConsumesListRequestDTO createFromParcel(Parcel in) {  
             return new GetConsumesListRequestDTO(in);   
        }   
   
        // newArray(5) gives five null entries, which the typed-array reader then fills in turn.
        public GetConsumesListRequestDTO[] newArray(int size) {  
             return new GetConsumesListRequestDTO[size];  
        }  
    };
   
    public GetConsumesListRequestDTO(Parcel in) {
        // The base constructor reads every field; reading here too would misalign the Parcel for
        // later values.
        super(in);
    }
    
	/*******************************************************************************************/
    public GetConsumesListRequestDTO() { }

}

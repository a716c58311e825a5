/*
 * Lets GetUserInfoResponseDTO travel in a Parcel: CREATOR sends the Parcel through this
 * constructor to the base class, which reads every field.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class GetUserInfoResponseDTO extends EscapeDTOBundle.BaseGetUserInfoResponseDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<GetUserInfoResponseDTO> CREATOR = new Parcelable.Creator<GetUserInfoResponseDTO>() {  
        // CREATOR is found by name on the class being unparceled, so this factory yields
        // GetUserInfoResponseDTO, not a base object.
        public GetUserInfoResponseDTO createFromParcel(Parcel in) {  
             return new GetUserInfoResponseDTO(in);   
        }   
   
        // For size 3 it returns three null entries that typed-array reading then fills.
        public GetUserInfoResponseDTO[] newArray(int size) {  
             return new GetUserInfoResponseDTO[size];  
        }  
    };
   
    public GetUserInfoResponseDTO(Parcel in) {
        // The base constructor does every read in written order; adding reads here would misalign
        // the Parcel.
        super(in);
    }
    
	/*******************************************************************************************/
    public GetUserInfoResponseDTO() { }

}

/*
 * Lets GetUserInfoRequestDTO travel in a Parcel: CREATOR rebuilds it by handing the Parcel through
 * this constructor to the base class reader.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class GetUserInfoRequestDTO extends EscapeDTOBundle.BaseGetUserInfoRequestDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<GetUserInfoRequestDTO> CREATOR = new Parcelable.Creator<GetUserInfoRequestDTO>() {  
        // Android looks up CREATOR on the concrete class when unparceling, so this returns
        // GetUserInfoRequestDTO instead of the base type.
        public GetUserInfoRequestDTO createFromParcel(Parcel in) {  
             return new GetUserInfoRequestDTO(in);   
        }   
   
        // newArray(2) returns two nulls for the typed-array reader to fill.
        public GetUserInfoRequestDTO[] newArray(int size) {  
             return new GetUserInfoRequestDTO[size];  
        }  
    };
   
    public GetUserInfoRequestDTO(Parcel in) {
        // All reading is left to the base constructor; any extra read here would shift every later
        // field.
        super(in);
    }
    
	/*******************************************************************************************/
    public GetUserInfoRequestDTO() { }

}

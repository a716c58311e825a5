/*
 * Lets a user-info object be rebuilt from a Parcel: the static CREATOR is what Android looks up,
 * createFromParcel calls the Parcel constructor, and the base class does all the reading.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class UserInfoDTO extends EscapeDTOBundle.BaseUserInfoDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<UserInfoDTO> CREATOR = new Parcelable.Creator<UserInfoDTO>() {  
        public UserInfoDTO createFromParcel(Parcel in) {  
             // Builds a new instance from the parcel's current read position.
             return new UserInfoDTO(in);   
        }   
   
        public UserInfoDTO[] newArray(int size) {  
             // Slots start null; the caller fills them.
             return new UserInfoDTO[size];  
        }  
    };
   
    public UserInfoDTO(Parcel in) {
        // Any read added after super(in) needs a matching write at the same point.
        super(in);
    }
    
	/*******************************************************************************************/
    public UserInfoDTO() { }

}

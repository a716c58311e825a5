/*
 * Lets a user object be rebuilt from a Parcel: Android finds the static CREATOR, whose
 * createFromParcel calls the Parcel constructor, and the base class reads every field.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class UserDTO extends EscapeDTOBundle.BaseUserDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<UserDTO> CREATOR = new Parcelable.Creator<UserDTO>() {  
        public UserDTO createFromParcel(Parcel in) {  
             // Reads from the parcel's current position into a new instance.
             return new UserDTO(in);   
        }   
   
        public UserDTO[] newArray(int size) {  
             // Slots start null for the caller to fill.
             return new UserDTO[size];  
        }  
    };
   
    public UserDTO(Parcel in) {
        // A read added after super(in) needs a write at the same point when parceling.
        super(in);
    }
    
	/*******************************************************************************************/
    public UserDTO() { }

}

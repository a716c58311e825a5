/*
 * Lets LoginResponseDTO travel in a Parcel: CREATOR hands the Parcel through this constructor to
 * the base class, which reads the fields back.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class LoginResponseDTO extends EscapeDTOBundle.BaseLoginResponseDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<LoginResponseDTO> CREATOR = new Parcelable.Creator<LoginResponseDTO>() {  
        // CREATOR is resolved on the class actually unparceled, so this builds a LoginResponseDTO,
        // not a base instance.
        public LoginResponseDTO createFromParcel(Parcel in) {  
             return new LoginResponseDTO(in);   
        }   
   
        // Size 2 yields two nulls for the typed-array reader to fill.
        public LoginResponseDTO[] newArray(int size) {  
             return new LoginResponseDTO[size];  
        }  
    };
   
    public LoginResponseDTO(Parcel in) {
        // The base constructor performs every read; reading more here would shift the values that
        // follow.
        super(in);
    }
    
	/*******************************************************************************************/
    public LoginResponseDTO() { }

}

/*
 * Lets LogoutRequestDTO travel in a Parcel: CREATOR passes the Parcel through this constructor
 * into the base class, which reads each field.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class LogoutRequestDTO extends EscapeDTOBundle.BaseLogoutRequestDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<LogoutRequestDTO> CREATOR = new Parcelable.Creator<LogoutRequestDTO>() {  
        // Android takes CREATOR by name from the concrete class, so this returns a
        // LogoutRequestDTO rather than its base.
        public LogoutRequestDTO createFromParcel(Parcel in) {  
             return new LogoutRequestDTO(in);   
        }   
   
        // newArray(3) returns three null slots that typed-array reading fills.
        public LogoutRequestDTO[] newArray(int size) {  
             return new LogoutRequestDTO[size];  
        }  
    };
   
    public LogoutRequestDTO(Parcel in) {
        // All reads stay in the base constructor, in written order; an added read would misalign
        // later values.
        super(in);
    }
    
	/*******************************************************************************************/
    public LogoutRequestDTO() { }

}

/*
 * Lets LoginRequestDTO travel in a Parcel: its CREATOR rebuilds one by passing the Parcel through
 * this constructor to the base class.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class LoginRequestDTO extends EscapeDTOBundle.BaseLoginRequestDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<LoginRequestDTO> CREATOR = new Parcelable.Creator<LoginRequestDTO>() {  
        // Android reads CREATOR from the concrete class, so this must return a LoginRequestDTO
        // rather than the base type.
        public LoginRequestDTO createFromParcel(Parcel in) {  
             return new LoginRequestDTO(in);   
        }   
   
        // newArray(4) gives four null slots, which typed-array unparceling fills.
        public LoginRequestDTO[] newArray(int size) {  
             return new LoginRequestDTO[size];  
        }  
    };
   
    public LoginRequestDTO(Parcel in) {
        // Field reads live in the base constructor; an extra read here would throw off the values
        // after it.
        super(in);
    }
    
	/*******************************************************************************************/
    public LoginRequestDTO() { }

}

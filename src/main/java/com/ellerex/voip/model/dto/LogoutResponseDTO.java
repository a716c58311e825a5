/*
 * Lets LogoutResponseDTO travel in a Parcel: its CREATOR feeds the Parcel through this constructor
 * to the base class, which reads every field.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class LogoutResponseDTO extends EscapeDTOBundle.BaseLogoutResponseDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<LogoutResponseDTO> CREATOR = new Parcelable.Creator<LogoutResponseDTO>() {  
        // CREATOR is looked up on the concrete class during unparceling, so this factory must
        // yield LogoutResponseDTO, not the base type.
        public LogoutResponseDTO createFromParcel(Parcel in) {  
             return new LogoutResponseDTO(in);   
        }   
   
        // Asked for 5, it gives five nulls, which the typed-array reader then fills.
        public LogoutResponseDTO[] newArray(int size) {  
             return new LogoutResponseDTO[size];  
        }  
    };
   
    public LogoutResponseDTO(Parcel in) {
        // Only the base constructor reads; any read added here would shift every field after it.
        super(in);
    }
    
	/*******************************************************************************************/
    public LogoutResponseDTO() { }

}

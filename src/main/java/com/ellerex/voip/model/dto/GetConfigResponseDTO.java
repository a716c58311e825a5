/*
 * Lets GetConfigResponseDTO travel in a Parcel: its CREATOR hands the Parcel through this
 * constructor to the base class, which reads each field.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class GetConfigResponseDTO extends EscapeDTOBundle.BaseGetConfigResponseDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<GetConfigResponseDTO> CREATOR = new Parcelable.Creator<GetConfigResponseDTO>() {  
        // Android resolves CREATOR on the class being unparceled, which is why this yields a
        // GetConfigResponseDTO and not a base object.
        public GetConfigResponseDTO createFromParcel(Parcel in) {  
             return new GetConfigResponseDTO(in);   
        }   
   
        // newArray(3) returns three empty slots for typed-array unparceling to fill.
        public GetConfigResponseDTO[] newArray(int size) {  
             return new GetConfigResponseDTO[size];  
        }  
    };
   
    public GetConfigResponseDTO(Parcel in) {
        // Only the base constructor reads; an extra read before or after it would shift the values
        // that follow.
        super(in);
    }
    
	/*******************************************************************************************/
    public GetConfigResponseDTO() { }

}

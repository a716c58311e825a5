/*
 * Parcelable response DTO for the put-user-info call. It only supplies the CREATOR and
 * constructors Android needs to rebuild it from a Parcel, and its fields and their parcel layout
 * come from the inherited base class.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

public final class PutUserInfoResponseDTO extends EscapeDTOBundle.BasePutUserInfoResponseDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<PutUserInfoResponseDTO> CREATOR = new Parcelable.Creator<PutUserInfoResponseDTO>() {  
        // Entry point Android uses to recreate the object after it crossed a Parcel boundary.
        public PutUserInfoResponseDTO createFromParcel(Parcel in) {  
             return new PutUserInfoResponseDTO(in);   
        }   
   
        // Returns an array of the requested size with every element null.
        public PutUserInfoResponseDTO[] newArray(int size) {  
             return new PutUserInfoResponseDTO[size];  
        }  
    };
   
    /**
     * Field values are read by the base class, in its write order.
     */
    public PutUserInfoResponseDTO(Parcel in) {
        super(in);
    }
    
	/*******************************************************************************************/
    public PutUserInfoResponseDTO() { }

}

/*
 * Lets a webcall response be rebuilt from a Parcel: Android locates the static CREATOR,
 * createFromParcel calls the Parcel constructor, and that constructor passes the parcel to the
 * base class, which reads every field.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class PostWebcallResponseDTO extends EscapeDTOBundle.BasePostWebcallResponseDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<PostWebcallResponseDTO> CREATOR = new Parcelable.Creator<PostWebcallResponseDTO>() {  
        public PostWebcallResponseDTO createFromParcel(Parcel in) {  
             // A new object each call, read from the parcel's current position onward.
             return new PostWebcallResponseDTO(in);   
        }   
   
        public PostWebcallResponseDTO[] newArray(int size) {  
             // Slots start null and are filled by the caller.
             return new PostWebcallResponseDTO[size];  
        }  
    };
   
    public PostWebcallResponseDTO(Parcel in) {
        // All reading happens in the base constructor; a read added here must be matched by a
        // write at the same point.
        super(in);
    }
    
	/*******************************************************************************************/
    public PostWebcallResponseDTO() { }

}

/*
 * Lets a webcall request travel through a Parcel: the static CREATOR is the entry point Android
 * looks up, createFromParcel calls the Parcel constructor, and that constructor leaves all reading
 * to the base class.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class PostWebcallRequestDTO extends EscapeDTOBundle.BasePostWebcallRequestDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<PostWebcallRequestDTO> CREATOR = new Parcelable.Creator<PostWebcallRequestDTO>() {  
        public PostWebcallRequestDTO createFromParcel(Parcel in) {  
             // Builds a new instance on each call, starting at the parcel's current read position.
             return new PostWebcallRequestDTO(in);   
        }   
   
        public PostWebcallRequestDTO[] newArray(int size) {  
             // Slots start null; the caller fills them when unparceling an array.
             return new PostWebcallRequestDTO[size];  
        }  
    };
   
    public PostWebcallRequestDTO(Parcel in) {
        // Reading anything more after super(in) needs a write at the same point on the parceling
        // side, or the following values shift.
        super(in);
    }
    
	/*******************************************************************************************/
    public PostWebcallRequestDTO() { }

}

/*
 * Makes a feedback response rebuildable from a Parcel: Android finds the static CREATOR,
 * createFromParcel calls the Parcel constructor, and that constructor hands the parcel to the base
 * class, which reads every field in its own order.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class PostFeedbackResponseDTO extends EscapeDTOBundle.BasePostFeedbackResponseDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<PostFeedbackResponseDTO> CREATOR = new Parcelable.Creator<PostFeedbackResponseDTO>() {  
        public PostFeedbackResponseDTO createFromParcel(Parcel in) {  
             // A fresh object is built on each call, read from the parcel's current position.
             return new PostFeedbackResponseDTO(in);   
        }   
   
        public PostFeedbackResponseDTO[] newArray(int size) {  
             // The array's slots start null, ready for the caller to fill.
             return new PostFeedbackResponseDTO[size];  
        }  
    };
   
    public PostFeedbackResponseDTO(Parcel in) {
        // Reads nothing itself, so the order of reads is the base class's alone; a field added
        // here must be written at the same point too.
        super(in);
    }
    
	/*******************************************************************************************/
    public PostFeedbackResponseDTO() { }

}

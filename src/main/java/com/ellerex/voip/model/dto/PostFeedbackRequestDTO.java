/*
 * Makes a feedback request rebuildable from a Parcel: Android's unparceling looks up the static
 * CREATOR, whose createFromParcel calls the Parcel constructor, and that constructor passes the
 * parcel on to the base class, which reads every field.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class PostFeedbackRequestDTO extends EscapeDTOBundle.BasePostFeedbackRequestDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<PostFeedbackRequestDTO> CREATOR = new Parcelable.Creator<PostFeedbackRequestDTO>() {  
        public PostFeedbackRequestDTO createFromParcel(Parcel in) {  
             // Each call builds a new object, reading from wherever the parcel's read position
             // stands.
             return new PostFeedbackRequestDTO(in);   
        }   
   
        public PostFeedbackRequestDTO[] newArray(int size) {  
             // Every slot starts null; the caller fills them.
             return new PostFeedbackRequestDTO[size];  
        }  
    };
   
    public PostFeedbackRequestDTO(Parcel in) {
        // Any read added after super(in) needs a matching write at the same point on the writing
        // side, or later values will be misread.
        super(in);
    }
    
	/*******************************************************************************************/
    public PostFeedbackRequestDTO() { }

}

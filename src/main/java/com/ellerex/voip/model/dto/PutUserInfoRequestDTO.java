/*
 * Parcelable request DTO for putting user info. It adds only the CREATOR and constructors that
 * Android's Parcel machinery needs, and leaves every field, and the code that reads and writes it,
 * to the inherited base class.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

public final class PutUserInfoRequestDTO extends EscapeDTOBundle.BasePutUserInfoRequestDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<PutUserInfoRequestDTO> CREATOR = new Parcelable.Creator<PutUserInfoRequestDTO>() {  
        // Android calls this through CREATOR when unparcelling. The Parcel constructor then reads
        // the fields in the order the base class defines.
        public PutUserInfoRequestDTO createFromParcel(Parcel in) {  
             return new PutUserInfoRequestDTO(in);   
        }   
   
        // Parcel uses this to build typed arrays, and each slot starts as null.
        public PutUserInfoRequestDTO[] newArray(int size) {  
             return new PutUserInfoRequestDTO[size];  
        }  
    };
   
    /**
     * Delegates all reading to the base constructor, so fields must be read in the same order they
     * were written.
     */
    public PutUserInfoRequestDTO(Parcel in) {
        super(in);
    }
    
	/*******************************************************************************************/
    public PutUserInfoRequestDTO() { }

}

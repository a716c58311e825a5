/*
 * Lets GetConfigRequestDTO travel in a Parcel: CREATOR passes the Parcel through this constructor
 * to the base class, which reads the fields back.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class GetConfigRequestDTO extends EscapeDTOBundle.BaseGetConfigRequestDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<GetConfigRequestDTO> CREATOR = new Parcelable.Creator<GetConfigRequestDTO>() {  
        // CREATOR is found by name on the concrete class during unparceling, so this returns
        // GetConfigRequestDTO, not the base.
        public GetConfigRequestDTO createFromParcel(Parcel in) {  
             return new GetConfigRequestDTO(in);   
        }   
   
        // For size 2 this gives two nulls, filled afterwards by the typed-array reader.
        public GetConfigRequestDTO[] newArray(int size) {  
             return new GetConfigRequestDTO[size];  
        }  
    };
   
    public GetConfigRequestDTO(Parcel in) {
        // The base constructor performs all reads, in the order the fields were written; nothing
        // extra belongs here.
        super(in);
    }
    
	/*******************************************************************************************/
    public GetConfigRequestDTO() { }

}

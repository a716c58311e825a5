/*
 * Lets GetDestinationDetailRequestDTO travel in a Parcel: its CREATOR rebuilds an instance by
 * passing the Parcel through this constructor to the base class.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class GetDestinationDetailRequestDTO extends EscapeDTOBundle.BaseGetDestinationDetailRequestDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<GetDestinationDetailRequestDTO> CREATOR = new Parcelable.Creator<GetDestinationDetailRequestDTO>() {  
        // CREATOR is resolved by name on the class being read, so this returns a
        // GetDestinationDetailRequestDTO rather than a base instance.
        public GetDestinationDetailRequestDTO createFromParcel(Parcel in) {  
             return new GetDestinationDetailRequestDTO(in);   
        }   
   
        // newArray(4) returns four nulls, which typed-array unparceling then fills slot by slot.
        public GetDestinationDetailRequestDTO[] newArray(int size) {  
             return new GetDestinationDetailRequestDTO[size];  
        }  
    };
   
    public GetDestinationDetailRequestDTO(Parcel in) {
        // The base constructor does all the reading; an extra read here would shift every field
        // after it out of place.
        super(in);
    }
    
	/*******************************************************************************************/
    public GetDestinationDetailRequestDTO() { }

}

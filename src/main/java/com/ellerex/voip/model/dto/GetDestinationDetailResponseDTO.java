/*
 * Lets GetDestinationDetailResponseDTO travel in a Parcel: CREATOR hands a Parcel through this
 * constructor to the base class, which reads each field back.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class GetDestinationDetailResponseDTO extends EscapeDTOBundle.BaseGetDestinationDetailResponseDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<GetDestinationDetailResponseDTO> CREATOR = new Parcelable.Creator<GetDestinationDetailResponseDTO>() {  
        // Android takes CREATOR from the concrete class during unparceling, so this factory must
        // build GetDestinationDetailResponseDTO, not its base.
        public GetDestinationDetailResponseDTO createFromParcel(Parcel in) {  
             return new GetDestinationDetailResponseDTO(in);   
        }   
   
        // For size 3 this hands back three null entries for the typed-array reader to fill.
        public GetDestinationDetailResponseDTO[] newArray(int size) {  
             return new GetDestinationDetailResponseDTO[size];  
        }  
    };
   
    public GetDestinationDetailResponseDTO(Parcel in) {
        // Reading is left wholly to the base constructor; any read added here would misalign the
        // values that follow it.
        super(in);
    }
    
	/*******************************************************************************************/
    public GetDestinationDetailResponseDTO() { }

}

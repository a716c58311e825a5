/*
 * Lets GetRatesListResponseDTO travel in a Parcel: its CREATOR hands the Parcel through this
 * constructor to the base class, which reads each field.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class GetRatesListResponseDTO extends EscapeDTOBundle.BaseGetRatesListResponseDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<GetRatesListResponseDTO> CREATOR = new Parcelable.Creator<GetRatesListResponseDTO>() {  
        // Because CREATOR is taken by name from the concrete class, this must build a
        // GetRatesListResponseDTO, not its base.
        public GetRatesListResponseDTO createFromParcel(Parcel in) {  
             return new GetRatesListResponseDTO(in);   
        }   
   
        // Size 4 gives four null slots, which typed-array unparceling fills afterwards.
        public GetRatesListResponseDTO[] newArray(int size) {  
             return new GetRatesListResponseDTO[size];  
        }  
    };
   
    public GetRatesListResponseDTO(Parcel in) {
        // The base constructor reads all fields in the order they were written; nothing more
        // should be read here.
        super(in);
    }
    
	/*******************************************************************************************/
    public GetRatesListResponseDTO() { }

}

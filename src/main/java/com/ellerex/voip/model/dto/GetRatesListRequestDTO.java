/*
 * Lets GetRatesListRequestDTO travel in a Parcel: CREATOR passes a Parcel through this constructor
 * to the base class, which reads the fields back.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class GetRatesListRequestDTO extends EscapeDTOBundle.BaseGetRatesListRequestDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<GetRatesListRequestDTO> CREATOR = new Parcelable.Creator<GetRatesListRequestDTO>() {  
        // Android resolves CREATOR on the concrete class, so this returns a GetRatesListRequestDTO
        // rather than a base instance.
        public GetRatesListRequestDTO createFromParcel(Parcel in) {  
             return new GetRatesListRequestDTO(in);   
        }   
   
        // newArray(3) yields three nulls, which the typed-array reader fills one at a time.
        public GetRatesListRequestDTO[] newArray(int size) {  
             return new GetRatesListRequestDTO[size];  
        }  
    };
   
    public GetRatesListRequestDTO(Parcel in) {
        // Every read is done by the base constructor; a read added here would misalign the values
        // that follow.
        super(in);
    }
    
	/*******************************************************************************************/
    public GetRatesListRequestDTO() { }

}

/*
 * Lets GetPaypalPaymentUrlRequestDTO travel in a Parcel: CREATOR rebuilds it by passing the Parcel
 * through this constructor into the base class.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class GetPaypalPaymentUrlRequestDTO extends EscapeDTOBundle.BaseGetPaypalPaymentUrlRequestDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<GetPaypalPaymentUrlRequestDTO> CREATOR = new Parcelable.Creator<GetPaypalPaymentUrlRequestDTO>() {  
        // Android finds CREATOR by name on the concrete class, so this is what returns a
        // GetPaypalPaymentUrlRequestDTO instead of a base object.
        public GetPaypalPaymentUrlRequestDTO createFromParcel(Parcel in) {  
             return new GetPaypalPaymentUrlRequestDTO(in);   
        }   
   
        // newArray(2) gives an array of two nulls, which typed-array reading fills afterwards.
        public GetPaypalPaymentUrlRequestDTO[] newArray(int size) {  
             return new GetPaypalPaymentUrlRequestDTO[size];  
        }  
    };
   
    public GetPaypalPaymentUrlRequestDTO(Parcel in) {
        // The base constructor reads every field in written order; reading anything more here
        // would shift the later values.
        super(in);
    }
    
	/*******************************************************************************************/
    public GetPaypalPaymentUrlRequestDTO() { }

}

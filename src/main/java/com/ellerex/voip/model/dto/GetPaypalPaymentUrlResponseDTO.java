/*
 * Lets GetPaypalPaymentUrlResponseDTO travel in a Parcel: its CREATOR feeds the Parcel through
 * this constructor to the base class, which reads all its fields.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class GetPaypalPaymentUrlResponseDTO extends EscapeDTOBundle.BaseGetPaypalPaymentUrlResponseDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<GetPaypalPaymentUrlResponseDTO> CREATOR = new Parcelable.Creator<GetPaypalPaymentUrlResponseDTO>() {  
        // CREATOR is looked up on the class actually being unparceled, so this factory must return
        // GetPaypalPaymentUrlResponseDTO, not the base type.
        public GetPaypalPaymentUrlResponseDTO createFromParcel(Parcel in) {  
             return new GetPaypalPaymentUrlResponseDTO(in);   
        }   
   
        // Asked for 5, it returns five null slots that typed-array unparceling then fills in
        // order.
        public GetPaypalPaymentUrlResponseDTO[] newArray(int size) {  
             return new GetPaypalPaymentUrlResponseDTO[size];  
        }  
    };
   
    public GetPaypalPaymentUrlResponseDTO(Parcel in) {
        // Only the base constructor reads from the Parcel; an extra read here would throw every
        // following field out of step.
        super(in);
    }
    
	/*******************************************************************************************/
    public GetPaypalPaymentUrlResponseDTO() { }

}

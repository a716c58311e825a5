/*
 * Lets ActivateRequestDTO travel in a Parcel: CREATOR rebuilds it by passing the Parcel through
 * this constructor to the base class, which reads the fields.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class ActivateRequestDTO extends EscapeDTOBundle.BaseActivateRequestDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<ActivateRequestDTO> CREATOR = new Parcelable.Creator<ActivateRequestDTO>() {  
        // Android reads CREATOR from the concrete class, so this returns an ActivateRequestDTO,
        // not the base type.
        public ActivateRequestDTO createFromParcel(Parcel in) {  
             return new ActivateRequestDTO(in);   
        }   
   
        // newArray(3) returns three null slots, which typed-array unparceling then fills.
        public ActivateRequestDTO[] newArray(int size) {  
             return new ActivateRequestDTO[size];  
        }  
    };
   
    public ActivateRequestDTO(Parcel in) {
        // The base constructor does every read; an extra read here would misalign the values that
        // follow.
        super(in);
    }
    
	/*******************************************************************************************/
    public ActivateRequestDTO() { }

}

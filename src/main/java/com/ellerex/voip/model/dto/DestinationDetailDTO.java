/*
 * Lets DestinationDetailDTO travel in a Parcel: CREATOR rebuilds one from a Parcel through this
 * constructor, and the base class does the reading.
 */
package com.ellerex.voip.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellerex.voip.model.dto.base.EscapeDTOBundle;

/**
 * Final Parcelable type; fields and parceling come from the base class.
 */
public final class DestinationDetailDTO extends EscapeDTOBundle.BaseDestinationDetailDTO {

	/*******************************************************************************************/
	/****************** Parcelable Interface implementation ************************************/
	/*******************************************************************************************/

    public static final Parcelable.Creator<DestinationDetailDTO> CREATOR = new Parcelable.Creator<DestinationDetailDTO>() {  
        // Android takes CREATOR from the concrete class, so this factory must return a
        // DestinationDetailDTO rather than the base type.
        public DestinationDetailDTO createFromParcel(Parcel in) {  
             return new DestinationDetailDTO(in);   
        }   
   
        // newArray(4) hands back four null slots that typed-array reading fills.
        public DestinationDetailDTO[] newArray(int size) {  
             return new DestinationDetailDTO[size];  
        }  
    };
   
    public DestinationDetailDTO(Parcel in) {
        // Every field is read by the base constructor; an added read here would throw off later
        // values.
        super(in);
    }
    
	/*******************************************************************************************/
    public DestinationDetailDTO() { }

}

/*
 * Represents one contract address that can be parsed from JSON, as a list under Result, DataBody
 * and jsonData, and passed between Android components through a Parcel. writeToParcel and
 * CREATOR.createFromParcel move the same eighteen values in the same order: fourteen parsed
 * address fields, then four edit fields. isSelected is the one field neither written nor read, so
 * a copy rebuilt from a Parcel always has it false.
 */
package com.evnovik.bestwealth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ContractAddressModel implements Parcelable
{
    @Expose private String id;
    @Expose private String name;
    @Expose private String phone;
    @Expose private String telphone;
    @Expose private int isDefault;
    @Expose private String address;
    @Expose private String province;
    @Expose private String provinceCode;
    @Expose private String city;
    @Expose private String cityCode;
    @Expose private String district;
    @Expose private String districtCode;
    @Expose private String street;
    @Expose private String streetCode;
    private boolean isSelected;//我们自己规定的是否被选中

    private String editFirstParam;
    private String editSecondParam;
    private String editThirdParam;
    private String editId;

    public String getEditFirstParam() {
        return editFirstParam;
    }

    public String getEditSecondParam() {
        return editSecondParam;
    }

    public String getEditThirdParam() {
        return editThirdParam;
    }

    public String getEditId() {
        return editId;
    }

    public void setEditId(String editId) {
        this.editId = editId;
    }

    public void setEditFirstParam(String editFirstParam) {
        this.editFirstParam = editFirstParam;
    }

    public void setEditSecondParam(String editSecondParam) {
        this.editSecondParam = editSecondParam;
    }

    public void setEditThirdParam(String editThirdParam) {
        this.editThirdParam = editThirdParam;
    }

    /**
     * CREATOR calls this no-argument constructor and then assigns each field directly.
     */
    public ContractAddressModel() {
    }


    
    public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public String getTelphone() {
		return telphone;
	}
	public int getIsDefault() {
		return isDefault;
	}
	
	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
	public String getAddress() {
		return address;
	}
	public String getProvince() {
		return province;
	}
	public String getProvinceCode() {
		return provinceCode;
	}
	public String getCity() {
		return city;
	}
	public String getCityCode() {
		return cityCode;
	}
	public String getDistrict() {
		return district;
	}
	public String getDistrictCode() {
		return districtCode;
	}
	public String getStreet() {
		return street;
	}
	public String getStreetCode() {
		return streetCode;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	/**
	 * Returns 0 because none of the written values are file descriptors.
	 */
	@Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match createFromParcel exactly: adding, removing or moving a line
     * here without the same change there shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(phone);
		dest.writeString(telphone);
		// isDefault is the only int in the stream; reading it with readString on the other side,
		// or moving it, would misread everything after it.
		dest.writeInt(isDefault);
		dest.writeString(address);
		dest.writeString(province);
    	dest.writeString(provinceCode);
    	dest.writeString(city);
		dest.writeString(cityCode);
		dest.writeString(district);
		dest.writeString(districtCode);
		dest.writeString(street);
		dest.writeString(streetCode);

		dest.writeString(editFirstParam);
		dest.writeString(editSecondParam);
		dest.writeString(editThirdParam);
		dest.writeString(editId);
    }

    //实现Parcelable必须要实现CREATOR
    public static final Creator<ContractAddressModel> CREATOR = new Creator<ContractAddressModel>()
    {

        // Reads the values back in exactly the order writeToParcel wrote them; a null written with
        // writeString comes back as null from readString.
        @Override
        public ContractAddressModel createFromParcel(Parcel in)
        {
            ContractAddressModel bean = new ContractAddressModel();

			bean.id = in.readString();
			bean.name = in.readString();
			bean.phone = in.readString();
			bean.telphone = in.readString();
			bean.isDefault = in.readInt();
			bean.address = in.readString();
			bean.province = in.readString();
			bean.provinceCode = in.readString();
			bean.city = in.readString();
			bean.cityCode = in.readString();
			bean.district = in.readString();
			bean.districtCode = in.readString();
			bean.street = in.readString();
			bean.streetCode = in.readString();

			bean.editFirstParam = in.readString();
			bean.editSecondParam = in.readString();
			bean.editThirdParam = in.readString();
			bean.editId = in.readString();
            return bean;
        }

        // Creates an array of the given size with every slot null, as Parcelable requires.
        @Override
        public ContractAddressModel[] newArray(int size)
        {
            return new ContractAddressModel[size];
        }

    };

	/**
	 * Payload whose jsonData is the list of addresses; it is null if the key is missing.
	 */
	public static class DataBody extends ServerDataBody {
		
		@Expose private List<ContractAddressModel> jsonData;
		
		
		public List<ContractAddressModel> getJsonData() {
			return jsonData;
		}

	}
	public static class Result extends ServerResult{
		
    	@Expose private DataBody dataBody;
		
		
		public DataBody getDataBody() {
			return dataBody;
		}
	}
}

/*
 * Holds one reservation option: its code, labels, allowed values, priority, chosen value and two
 * icon bitmaps. The constructor loads both icons at once from the code's asset names, while colors
 * are read from the code on each call. The chosen value starts null, is changed by setValue,
 * cleared by reset and read by isSet. Identity rests on the code alone.
 */
package com.sellarel.jlimomapprototype.appdata.reservation;

import android.content.Context;
import android.graphics.Bitmap;

import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.ws.obj.Ws_Value;

import java.util.ArrayList;
import java.util.List;

public class ReservationSettingDetails {
	private ReservationSettingCode code;
	private String name;
	private String description;
	private Bitmap icon = null;
	private Bitmap iconSelected = null;
	private final Ws_Value.ValueType targetType;
	private int priority;
	
	private List<Ws_Value> availableValues = new ArrayList<>();
	
	private Ws_Value value = null;
	
	private Context context;
	
	public ReservationSettingDetails(Context context, ReservationSettingCode code,
	                                 String name, String description,
	                                 Ws_Value.ValueType targetType, List<Ws_Value> availableValues,
	                                 int priority) {
		// Context must be stored first because the icon loads below read it through getContext.
		this.context = context;
		setCode(code);
		setName(name);
		setDescription(description);
		// The caller's list is stored by reference, so later changes to it show up here.
		setAvailableValues(availableValues);
		this.targetType = targetType;
		setPriority(priority);
		icon = IconUtils.loadIcon(getContext(), code.getIconPath());
		iconSelected = IconUtils.loadIcon(getContext(), code.getIconSelectedPath());
	}
	
	protected Context getContext() {
		return context;
	}
	
	public ReservationSettingCode getCode() {
		return code;
	}
	
	public void setCode(ReservationSettingCode code) {
		this.code = code;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public List<Ws_Value> getAvailableValues() {
		return availableValues;
	}
	
	public void setAvailableValues(List<Ws_Value> availableValues) {
		this.availableValues = availableValues;
	}
	
	public int getBackgroundColor() {
		return code.getBackgroundColor();
	}
	
	public int getBackgroundColorSelected() {
		return code.getBackgroundColorSelected();
	}
	
	public Bitmap getIcon() {
		return icon;
	}
	
	public void setValue(Ws_Value value) {
		this.value = value;
	}
	
	public Ws_Value getValue() {
		return value;
	}
	
	/**
	 * A boolean counts as set only when true, so WIFI holding false reads as unset; any other
	 * non-null value counts, even an integer 0.
	 */
	public boolean isSet() {
		if (value == null)
			return false;
		switch (value.getType()) {
			case BOOLEAN:
				return value.getBoolean();
			default:
				return true;
		}
	}
	
	public void reset() {
		this.value = null;
	}
	
	public Ws_Value.ValueType getTargetType() {
		return targetType;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Only codes are compared, so two LUGGAGE details with different chosen values are equal
		// and match in list lookups.
		if (obj instanceof ReservationSettingDetails) {
			return ((ReservationSettingDetails) obj).getCode() == getCode();
		} else
			return false;
	}
	
	@Override
	public int hashCode() {
		return getCode().hashCode();
	}
	
	public Bitmap getIconSelected() {
		return iconSelected;
	}
	
	public int getPriority() {
		return priority;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}
}

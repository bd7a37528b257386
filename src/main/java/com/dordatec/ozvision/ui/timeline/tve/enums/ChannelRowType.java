/*
 * Two row kinds. fromInt maps 0 to Camera, 1 to Channel and any other value to null.
 */
package com.dordatec.ozvision.ui.timeline.tve.enums;

public enum ChannelRowType
{
	Camera, Channel;
	
	public static ChannelRowType fromInt(int value)
	{
		for (ChannelRowType t : values())
		{
			if (value == t.ordinal())
				return t;
		}
		return null;
	}
}

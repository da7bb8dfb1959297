package com.drasavia.fishfinderC.entity;

/**
 * One sonar reading: the bottom depth, the depth of a large, medium and small fish (0 for none),
 * in metres, the water temperature in °C and the battery level 0 to 4.
 */
public class FishInfo {
	private Double depth;
	private Double lFish;
	private Double mFish;
	private Double sFish;
	private Double temperature;
	/** MyView unboxes this in a switch, so it is never null; 5 shows a full battery. */
	public Integer power = 5;

	public Double getDepth() {
		return depth;
	}

	public void setDepth(Double depth) {
		this.depth = depth;
	}

	public Double getLFish() {
		return lFish;
	}

	public void setLFish(Double lFish) {
		this.lFish = lFish;
	}

	public Double getMFish() {
		return mFish;
	}

	public void setMFish(Double mFish) {
		this.mFish = mFish;
	}

	public Double getSFish() {
		return sFish;
	}

	public void setSFish(Double sFish) {
		this.sFish = sFish;
	}

	public Double getTemperature() {
		return temperature;
	}

	public void setTemperature(Double temperature) {
		this.temperature = temperature;
	}
}

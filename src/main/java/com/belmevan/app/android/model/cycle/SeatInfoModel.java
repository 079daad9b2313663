/*
 * Stores one seat-map cell as four ints: its x and y position, a status code and a seat number.
 * Each reads 0 until set.
 */
package com.belmevan.app.android.model.cycle;

/**
 * 座位图中的一个格子（座位、风扇等）
 */
public class SeatInfoModel {
	private int xPosition;
	private int yPosition;
	private int status;
	private int seatNumber;// 座位号

	/**
	 * The accessors use a lowercase letter after get and set (getxPosition, setyPosition),
	 * following the field names, so callers must use that exact casing.
	 */
	public int getxPosition() {
		return xPosition;
	}

	public void setxPosition(int xPosition) {
		this.xPosition = xPosition;
	}

	public int getyPosition() {
		return yPosition;
	}

	public void setyPosition(int yPosition) {
		this.yPosition = yPosition;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSeatNumber() {
		return seatNumber;
	}

	public void setSeatNumber(int seatNumber) {
		this.seatNumber = seatNumber;
	}
}

/*
 * Describes a seat map: an instructor, grid dimensions as row and column counts, and two lists of
 * SeatInfoModel, one under seats and one under fans. Row and column default to 0 and the other
 * fields to null until set, and the setters keep the lists passed in rather than copying them, so
 * later edits by the caller show through.
 */
package com.belmevan.app.android.model.cycle;

import java.util.ArrayList;

public class PlaceMapModel {
	private InstructorModel instructorModel;
	private ArrayList<SeatInfoModel> fans;
	private int row;
	private int column;
	private ArrayList<SeatInfoModel> seats;

	public InstructorModel getInstructorModel() {
		return instructorModel;
	}

	public void setInstructorModel(InstructorModel instructorModel) {
		this.instructorModel = instructorModel;
	}

	public ArrayList<SeatInfoModel> getFans() {
		return fans;
	}

	public void setFans(ArrayList<SeatInfoModel> fans) {
		this.fans = fans;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public ArrayList<SeatInfoModel> getSeats() {
		return seats;
	}

	public void setSeats(ArrayList<SeatInfoModel> seats) {
		this.seats = seats;
	}

}

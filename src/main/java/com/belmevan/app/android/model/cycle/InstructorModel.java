/*
 * Places the instructor in a seat map by x and y values and by row and column indices, with a name
 * and a src string. All of these are plain fields.
 */
package com.belmevan.app.android.model.cycle;

/**
 * 座位图中教练的位置
 */
public class InstructorModel {
	/**
	 * The x/y pair and the row/column pair are stored independently, and nothing here keeps the
	 * two consistent.
	 */
	private int x;
	private int y;
	private int row;
	private int column;
	private String name;
	private String src;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}
}

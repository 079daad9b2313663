/*
 * Declares show and hide operations for implementers to define; no behaviour is given here.
 */
package com.example.view;

/**
 * 声明filter基本属性
 */
public interface ViewBaseAction
{
	public void show();
	
	public void hide();
	
}

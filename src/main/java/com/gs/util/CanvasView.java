/*
 * Draws a horizontal row of circles inside a rectangle centered on the screen, giving one chosen
 * circle a different gradient. The constructor reads sizes from the map, takes the screen size
 * through the context (which must be an Activity), and derives the rectangle's top-left corner.
 * onDraw and init both validate the sizes with caculte first. onDraw draws only the circles and
 * marks the one at index, while init also fills the rectangle in blue and marks circle 0.
 */
package com.gs.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.Log;
import android.view.Display;
import android.view.View;

import java.util.Map;

public class CanvasView extends View{
	Context context ; 
	Map<String, Integer> paramMap ;
	int index= 0;
	boolean flag = true;
	Canvas canvas;
	public CanvasView(Context context, Map<String, Integer> paramMap, int index) {
		super(context);
		this.context = context;
		this.paramMap = paramMap;
		this.index = index;
		
		//实始化绘制矩量时所用到的一些参数
		this.rectTop = paramMap.get("rectTop") == null ? 0 : paramMap.get("rectTop");
		// Each missing key becomes 0. With every value 0, caculte still passes and nothing visible
		// is drawn.
		this.rectBottom = paramMap.get("rectBottom") == null ? 0 : paramMap.get("rectBottom");
		this.rectWidth = paramMap.get("rectWidth") == null ? 0 : paramMap.get("rectWidth");
		this.rectHeight = paramMap.get("rectHeight") == null ? 0 : paramMap.get("rectHeight");
		this.circleRadius = paramMap.get("circleRadius") == null ? 0 : paramMap.get("circleRadius");
		this.circleToCircleSpace = paramMap.get("circleToCircleSpace") == null ? 0 : paramMap.get("circleToCircleSpace");
		this.circleCount = paramMap.get("circleCount") == null ? 0 : paramMap.get("circleCount");
		
		
		//获取整个屏幕的长度和宽度
		Display display = ((Activity)(context)).getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		//计算绘制开始的位置坐标（即矩形的左上角坐标，横坐标为屏幕宽度的一半减去矩形宽度的一半，纵坐标取 rectTop，未设置时为屏幕高度减去 rectBottom）
		drawRectLeft = screenWidth/2 - rectWidth/2;
		// A nonzero rectTop wins. Otherwise rectBottom is the distance from the screen bottom,
		// e.g. height 800 and rectBottom 100 give a top of 700; with both 0 the rectangle sits at
		// the top.
		drawRectTop = 0;
		if(rectTop != 0){
			drawRectTop = rectTop;
		} else if(rectBottom != 0){
			drawRectTop = screenHeight - rectBottom;
		}
		
	}
	@Override
	protected void onDraw(Canvas canvas) {
		//绘制出符合条件的小圆点 
		if(caculte()){
			drawCircles(canvas, index);
		}
	}
	
	public void init(Canvas canvas){
		
		if(caculte()){
		    Paint p = new Paint();
			p.setAntiAlias(true);
			p.setColor(Color.BLUE);
			
			//绘制容纳圆的那个矩形
			drawRect(canvas);
			
			//绘制出符合条件的小圆点 
			drawCircles(canvas, 0);
			
		}
	}
	
	Integer rectTop ;
	Integer rectBottom;
	Integer rectWidth ;
	Integer rectHeight ;
	Integer circleRadius ;
	Integer circleToCircleSpace ;
	Integer circleCount ;
	Integer screenWidth ;
	Integer screenHeight;
	Integer drawRectLeft ;
	Integer drawRectTop ;
	
	//检查实现的逻辑关系
	public boolean caculte(){
		
		// Checks run in order, and only the first failure is logged; all must pass. Example:
		// radius 10, 3 circles and spacing 5 need a height of at least 20 and a width of at least
		// 3*20 + 2*5 = 70.
		if(rectWidth < rectHeight){
			Log.e("绘制异常", "当前只支持横向排列");
		} else if(circleRadius * 2 > rectHeight){
			Log.e("绘制异常", "所绘制圆的直径已超过高");
		} else if(circleRadius * 2 * circleCount + circleToCircleSpace * (circleCount - 1) > rectWidth){
			Log.e("绘制异常", "所绘制圆的直径加间隙已经超过宽");
		} else {
			return true;
		}
		return false;
	}
	
	//绘制容纳小圆点的那个矩形
	public void drawRect(Canvas canvas){
		Rect r=new Rect();
		

		
		//设置矩形左上角点的坐标
		r.left = drawRectLeft;
		r.top = drawRectTop;
		//设置矩形右下角点的坐标
		r.right = drawRectLeft + rectWidth;
		r.bottom = drawRectTop + rectHeight;

		Paint p = new Paint(); 

		p.setColor(Color.BLUE);
		
		//设置绘制的内容 
		
		canvas.drawRect(r, p);
	}
	
	public void drawCircles(Canvas canvas, int indexShow){
		// X starts from the screen center rather than drawRectLeft, which matches the rectangle
		// center up to integer rounding. Example: width 480, radius 10, 3 circles, spacing 5: the
		// row is 70 wide, starts at 205, and centers fall at 215, 240 and 265.
		for(int i = 0; i < circleCount; i ++){
			/**
			 * 计算公式，圆的横坐标为  矩形左上角的点的X轴坐标
			                                +（矩形的宽度 / 2 -（（每个圆的直径*圆的个数 + 圆与圆之间的间隔 * （圆的个数 -1）） / 2）) 
			                                +（圆的直径 + 圆与圆之间的间隔）* 当前所绘制圆的索引位置
			                                +圆的半径
			 * 圆的纵坐标为           矩形左上角的点的 Y轴坐标  + 矩形的高度 / 2
			 */
			int circleCenterX = screenWidth / 2 - (circleRadius * 2 * circleCount + circleToCircleSpace * (circleCount - 1)) / 2 
			+ (circleRadius * 2 + circleToCircleSpace) * i + circleRadius ;
			int circleCenterY = drawRectTop + rectHeight / 2;
			// One paint draws the gray disc, then takes a gradient for an inner disc smaller by
			// radius/5 (at least 1). Radius 10 gives 8 and radius 3 gives 2, leaving a gray rim.
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setColor(Color.GRAY);
			
			//绘制圆形
			canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, p);
			
			/****以下是给圆的渐变效果处理部分，这部分代码需要根据实际需求修改****/
			if(i == indexShow){
		        // The marked circle uses white-to-black stops and the others black-to-white,
		        // spanning from the disc's top-left to twice the radius past its center.
		        LinearGradient lg = new LinearGradient(circleCenterX - circleRadius,  circleCenterY - circleRadius, circleCenterX + circleRadius * 2, circleCenterY + circleRadius * 2,  
		        new int[] {Color.WHITE, Color.BLACK}, new float[] {0.3f, 0.6f}, Shader.TileMode.REPEAT);
		        
		        p.setShader(lg);
			} else {
				LinearGradient lg = new LinearGradient(circleCenterX - circleRadius,  circleCenterY - circleRadius, circleCenterX + circleRadius * 2, circleCenterY + circleRadius * 2,  
				        new int[] {Color.BLACK,Color.WHITE}, new float[] {0.3f, 0.85f}, Shader.TileMode.REPEAT);
				p.setShader(lg);
			}
			/****以上是给圆的渐变效果处理部分，这部分代码需要根据实际需求修改****/
			
			//绘制圆形内圈
			canvas.drawCircle(circleCenterX, circleCenterY, circleRadius - (circleRadius / 5 == 0 ? 1 : (circleRadius / 5)), p);
		}
	}
}

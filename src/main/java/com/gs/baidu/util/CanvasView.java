package com.gs.baidu.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;

/**
 * Draws a dimmed overlay with a clear circle of radius 50 at the centre, a cross, rings and four
 * spokes.
 */
public class CanvasView extends View {

	private Context context;
	private int height = 0;
	public CanvasView(Context context,int height) {
		super(context);
		this.context = context;
		this.height = height;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		init(canvas,height);
	}
	
	public void init(Canvas canvas, int offset_height) {
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();

		// 屏幕的宽度；
		int screenWidth = display.getWidth();

		// 屏幕的高度
		int screenHeight = display.getHeight();
		
		// 状态栏高度
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		// 屏幕的中心点
		int centerWidth = (screenWidth / 2);
		// The centre is taken from the visible area below the status bar and the offset; with a
		// 1920 screen, a 60 bar and a 100 offset, the centre sits at 880.
		int centerHeight = (screenHeight - statusBarHeight - offset_height)/2;
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.RED);
		Path path = new Path();
		// The rectangle is drawn clockwise and the circle counter-clockwise, so under the default
		// winding fill the circle stays uncovered.
		path.addRect(0, 0, screenWidth, screenHeight, Path.Direction.CW);
		path.addCircle(centerWidth, centerHeight, 50, Path.Direction.CCW);
		p.setColor(Color.rgb(100, 100, 100));
		p.setAlpha(100);
		p.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, p);
		/**** 中心红色十字 ****/
		p.setColor(Color.RED);
		canvas.drawLine(centerWidth - 5, centerHeight, centerWidth + 5,
				centerHeight, p);
		canvas.drawLine(centerWidth, centerHeight - 5, centerWidth, centerHeight
				+ 5, p);
		

		/**** 绘制雷达效果的同心圆 ****/
		p.setColor(Color.rgb(50, 50, 50));
		p.setStyle(Paint.Style.STROKE); // 确定为STOKE类型
		for (int i = 0; i < 5; i++) {
			// Five rings at radii 80 to 84, one pixel apart, which together look like a single
			// thick ring.
			canvas.drawCircle(centerWidth, centerHeight, 80 + 1 * i, p);
		}
		
		
		
		/**** 绘制雷达的表针 ****/
		// 从屏幕中心点到屏幕左边画一像素的点
		for (int i = -1; i < 1; i++) {
			// Each loop runs for i = -1 and 0, giving a line two pixels thick; the spokes stop 50
			// pixels short of the centre, at the edge of the clear circle.
			canvas.drawLine(0, centerHeight + i, centerWidth - 50, centerHeight
					+ i, p);
		}
		//从屏幕的中心点到屏幕右边画一像素的点
		for (int i = -1; i < 1; i++) {
			canvas.drawLine(screenWidth, centerHeight + i, centerWidth + 50,
					centerHeight + i, p);
		}
		//从屏幕的中心点到屏幕的顶部化一像素的点
		for (int i = -1; i < 1; i++) {
			canvas.drawLine(centerWidth + i, 0, centerWidth, centerHeight - 50
					+ i, p);
		}
		//从屏幕的中心点到屏幕的底部化一像素的点
		for (int i = -1; i < 1; i++) {
			canvas.drawLine(centerWidth + i, screenHeight, centerWidth + i,
					centerHeight + 50, p);
		}
	}
}

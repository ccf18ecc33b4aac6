/*
 * Splash activity. It shows the logo full screen with no title and starts a background thread that
 * sleeps 3 seconds, then opens Samhung and finishes. Tapping the image interrupts that thread and
 * opens Samhung at once. Every key event is swallowed while the splash is shown.
 */
package com.app.dic.infoDic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class Loggo extends Activity implements View.OnClickListener
{
	public static Loggo parent = null;
	public static boolean bFlag = true;
	
	private Thread t;
	
	/**
	 * Returning true without calling super consumes every key, including Back, so the splash
	 * cannot be dismissed that way.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before setContentView; otherwise it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loggo); 
		
		ImageView imgView = (ImageView)findViewById(R.id.ImageView01);
		imgView.setOnClickListener(this);
		
		t = new Thread(new Timer());
		t.start();
	}
	
	private void initLogo(int nDir)
	{
		switch(nDir)
		{
		case Surface.ROTATION_0:
		case Surface.ROTATION_180:
			setContentView(R.layout.loggo);
			break;
		case Surface.ROTATION_90:
		case Surface.ROTATION_270:
			setContentView(R.layout.logo1);
			break;
		}
	}
	
	public static void setBFlag(boolean flag)
	{
		bFlag = flag;
	}
	
	@Override
	public void onClick(View v) 
	{
		// If the timer is still sleeping, the interrupt makes it throw InterruptedException and
		// skip its own startActivity.
		t.interrupt();
		startActivity(new Intent(this, Samhung.class));
		finish();
	}
	
	private class Timer implements Runnable
	{
		@Override
		public void run() 
		{
			try
			{
				Thread.sleep(3000);
				startActivity(new Intent(Loggo.this, Samhung.class));
				finish();
			}
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void finish()
	{
		super.finish();
		// Requests a garbage collection right after the activity is marked finishing.
		System.gc();
		
	}	
}

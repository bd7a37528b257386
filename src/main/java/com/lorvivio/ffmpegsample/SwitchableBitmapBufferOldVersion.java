/*
 * Rotates three same-size bitmaps by index like SwitchableBitmapBuffer, but with no valid flags.
 * postDecode always swaps the decoder input and output, and preRender always swaps the output with
 * the renderer input, logging each render switch. prettyPrint logs the three current indices.
 */
package com.lorvivio.ffmpegsample;

import android.util.Log;

public class SwitchableBitmapBufferOldVersion implements BitmapBuffer {

	private static long sCounter = 2;
	
	private SequencedBitmap[] sequencedBitmaps;
	
	int decoderInputIndex = 0;
	int decoderOutputIndex = 1;
	int rendererInputIndex = 2;


	@Override
	public void init(int width, int height) {
		sequencedBitmaps = new SequencedBitmap[] {
				new SequencedBitmap(width, height, 0),
				new SequencedBitmap(width, height, 0),
				new SequencedBitmap(width, height, 0)
		};
	}


	@Override
	public SequencedBitmap getDecoderInput() {
		return sequencedBitmaps[decoderInputIndex]; 
	}
	
	@Override
	public SequencedBitmap getDecoderOutput() {
		return sequencedBitmaps[decoderOutputIndex];
	}
	
	@Override
	public SequencedBitmap getRendererInput() {
		return sequencedBitmaps[rendererInputIndex];
	}

	@Override
	public void preDecode()
	{
	}

	@Override
	public void postDecode()
	{
		switchDecode();
	}
	
	@Override
	public void preRender() 
	{
		switchRender();
	}
	
	@Override
	public void postRender() 
	{
	}
	
	/**
	 * Input 0 and output 1 become input 1 and output 0.
	 */
	public synchronized void switchDecode()
	{
		int temp = decoderInputIndex;
		decoderInputIndex = decoderOutputIndex;
		decoderOutputIndex = temp;
	}
	
	/**
	 * Output 0 and renderer 2 become output 2 and renderer 0, whether or not a new frame was
	 * decoded.
	 */
	public synchronized void switchRender()
	{
		{
			Log.e("FFMPEGSample", "switched!");
			int temp = decoderOutputIndex;
			decoderOutputIndex = rendererInputIndex;
			rendererInputIndex = temp;
		}
	}
	
	@Override
	public void prettyPrint() {
		Log.d("FFMPEGSample", "a" + "\n" +
							  "\n" +
							  "decodeSingleFrame input : " + decoderInputIndex + "\n" +
							  "decodeSingleFrame output : " + decoderOutputIndex + "\n" +
							  "renderer input : " + rendererInputIndex);
	}
}

package com.dordatec.ozvision.ui.timeline.utils.list.adapters;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * This class is an extension for {@link ArrayAdapter} that can swap items of the list by providing positions
 *
 */
public abstract class SwapListViewAdapter<T> extends ArrayAdapter<T> {

	public SwapListViewAdapter(Context context, int textViewResourceId, List<T> objects) {
		super(context, textViewResourceId, objects);
	}

	/**
	 * Swaps items with given positions with animation
	 *
	 */
	public void swapItemsWithAnimation(final int positionA, final int positionB, ListView listView, final SwapListViewAdapterListener listener)
	{
		// Kept signed so the direction can be known; swapViews takes its absolute value.
		final int differenceBetweenPositions = positionB - positionA;
		// getChildAt counts visible children, so the positions are taken from the first visible
		// one; off-screen indexes give null.
		View secondView = listView.getChildAt(positionB - listView.getFirstVisiblePosition());
		View firstView = listView.getChildAt(positionA - listView.getFirstVisiblePosition());
		swapViews(firstView, secondView, positionA, positionB, differenceBetweenPositions, listener);
	}

	private void swapViews(final View v1, final View v2, final int positionA, final int positionB, int differenceBetweenPositions, final SwapListViewAdapterListener listener)
	{
		if (listener != null)
			listener.beforeViewsSwaped(v1, v2);

		if (v2 != null && v1 != null)
		{
			differenceBetweenPositions = Math.abs(differenceBetweenPositions);
			// 50 ms per row of distance, e.g. 3 rows apart gives 150 ms.
			int animDuration = 50 * differenceBetweenPositions;

			int yEnd = -v1.getHeight();

			// Moving A down (A < B) gives -1, so yEnd becomes positive: v1 slides down by its
			// height times the distance.
			int scaleVer = (positionA > positionB) ? 1 : -1;
			yEnd *= scaleVer*differenceBetweenPositions;

			// v2 moves the opposite way, e.g. height 100, A=5, B=2 gives swapYEnd 300 and yEnd
			// -300.
			int swapYEnd = v2.getHeight() * (scaleVer * differenceBetweenPositions);

			Animation an = new TranslateAnimation(0, 0, 0, yEnd);
			an.setDuration(animDuration);
			an.setAnimationListener(new Animation.AnimationListener(){

				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					v1.clearAnimation();
					if (listener != null)
					{
						listener.onSwapAnimationEnd(v1, v2);
					}
					// The data swap runs only when v1's animation ends, so the list holds its old
					// order until then.
					swapElements(positionA, positionB, listener);
				}
			});

			Animation animationSwap = new TranslateAnimation(0, 0, 0, swapYEnd);
			animationSwap.setDuration(animDuration);
			animationSwap.setAnimationListener(new Animation.AnimationListener(){

				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					v2.clearAnimation();
				}
			});

			v1.startAnimation(an);
			v2.startAnimation(animationSwap);
		}
		else // One of them is not on screen, just swap
		{
			swapElements(positionA, positionB, listener);
		}

	}

	protected void swapElements(int positionA, int positionB, SwapListViewAdapterListener listener) {
		// Only positionB is bounds-checked; positionA is used as given.
		if (positionB > getCount() - 1 || positionB < 0 || positionA == positionB)
		{
			// Out of bounds, or an item swapped with itself, which stays as it is
			return;
		}

		T itemA = getItem(positionA);
		T itemB = getItem(positionB);

		// Remove both items before reinserting them
		remove(itemA);
		remove(itemB);

		// The lower index is filled first so the second insert lands at the right place.
		if (positionB > positionA)
		{
			insert(itemB, positionA);
			insert(itemA, positionB);
		}
		else
		{
			insert(itemA, positionB);
			insert(itemB, positionA);
		}

		if (listener != null)
			listener.onSwapElementsEnd();
	}

	public interface SwapListViewAdapterListener {
		public void onSwapAnimationEnd(View firstView, View secondView);
		public void beforeViewsSwaped(View firstView, View secondView);
		public void onSwapElementsEnd();
	}
}

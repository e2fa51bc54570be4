/*
 * Binds MenuItem entries to rows of the base_menu_item layout and connects each row to
 * MainActivity navigation. setData puts the given items at the front of the list. getView reuses
 * rows through a ViewHolder stored as the row tag and sets up three actions: a settings icon, a
 * tap and, for deletable items, a long press. A tap looks up the game by its title in GenSettings
 * and, when it finds one, makes it the default in BaseSettings before loading the item's fragment.
 * A confirmed delete removes the item from the adapter and from GenSettings. If the deleted game
 * was the default, a new default is chosen or the default is cleared.
 */
package com.lanronex.android.UniversalGenerator.lottery.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanronex.baselottery.R;
import com.lanronex.baselottery.application.MainActivity;
import com.lanronex.baselottery.application.containers.GenGameData;
import com.lanronex.baselottery.application.containers.MenuItem;
import com.lanronex.baselottery.application.sqlite.BaseSettings;
import com.lanronex.baselottery.application.sqlite.GenSettings;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<MenuItem> {

	private LayoutInflater inflater_ = null;
	private MainActivity activity_ = null;

	public MenuAdapter(MainActivity activity) {
		super(activity, R.layout.base_menu_item);
		inflater_ = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		activity_ = activity;
	}

	/**
	 * Inserts at positions 0, 1, 2… so the new items come first, in their given order, ahead of
	 * anything already held. For example, existing [X] plus data [A, B] gives [A, B, X]. Nothing
	 * is cleared, so a second call adds the items again.
	 */
	public void setData(final ArrayList<MenuItem> data) {
		int i = 0;
		for (MenuItem item : data) {
			this.insert(item, i++);
		}
		notifyDataSetChanged();
	}

	/**
	 * Caches a row's child views in the row tag so that a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		public ImageView image;
		public TextView name;
		public ImageView settings;
		int position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View v = convertView;
		ViewHolder holder = null;

		// A null convertView means a fresh row that must be inflated; otherwise the cached holder
		// comes back from the tag.
		if (v == null) {
			v = inflater_.inflate(R.layout.base_menu_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) v.findViewById(R.id.menu_item_img);
			holder.name = (TextView) v.findViewById(R.id.menu_item_txt);
			holder.settings = (ImageView) v
					.findViewById(R.id.menu_item_settings);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		final MenuItem item = getItem(position);
		if (item != null) {
			holder.name.setText(item.getTitle());
			holder.image.setImageResource(item.getImageId());
			// Visibility is set in both branches because a recycled row may still show the
			// settings icon of the item it displayed before.
			if (item.haveSettings()) {

				holder.settings.setVisibility(View.VISIBLE);
				holder.settings.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						activity_.loadScreen(item.getSettingsFragment());
					}
				});
			} else {
				holder.settings.findViewById(R.id.menu_item_settings)
						.setVisibility(View.GONE);
			}

			// The listener is replaced on every bind so that it captures the item now shown, not
			// the row's earlier item.
			v.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The title is the lookup key. When no game matches, the default stays
					// unchanged but the fragment still loads.
					GenGameData data = GenSettings.getInstance(getContext())
							.getGame(item.getTitle());
					if (data != null)
						BaseSettings.getInstance(getContext()).setDefaultGame(
								data.getId());
					activity_.loadScreen(item.getFragment());
				}
			});

			// Non-deletable items get a null long-click listener so that a recycled row does not
			// keep another item's delete dialog.
			if (item.canDelete()) {
				v.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								v.getContext());

						builder.setMessage(
								v.getContext().getResources()
										.getString(R.string.base_menu_delete_text))
								.setNegativeButton(
										R.string.global_no,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.cancel();
											}
										})
								.setPositiveButton(
										R.string.global_yes,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.cancel();

												// Scans from the end for the first entry whose title
												// equals the clicked item's title, acts once and
												// breaks. Later duplicates are left in place.
												for (int i = getCount() - 1; i >= 0; --i) {
													if (getItem(i).getTitle()
															.equals(item
																	.getTitle())) {

														remove(item);
														// The default game is read before removeGame so the
														// code can still tell whether the deleted game was
														// the default.
														GenGameData data = GenSettings
																.getInstance(getContext())
																.getDefaultGame();
														GenSettings.getInstance(
																getContext())
																.removeGame(
																		item.getTitle());
														if (data.getName()
																.equals(item
																		.getTitle())) {
															ArrayList<GenGameData> games = GenSettings
																	.getInstance(
																			getContext())
																	.getGames();
															// If other games remain, the first becomes the
															// default and the screen reloads. If none remain,
															// the default is set to -1 and the fragment of the
															// adapter's first remaining item is loaded.
															if (games.size() > 0) {
																BaseSettings
																		.getInstance(
																				getContext())
																		.setDefaultGame(
																				games.get(
																						0)
																						.getId());
																activity_
																		.reloadScreen();
															} else {
																BaseSettings
																		.getInstance(
																				getContext())
																		.setDefaultGame(
																				-1);
																activity_
																		.loadScreen(getItem(
																				0)
																				.getFragment());
															}
														}
														notifyDataSetChanged();
														notifyDataSetInvalidated();

														break;
													}
												}
											}
										});

						AlertDialog alert = builder.create();
						alert.show();

						return true;
					}
				});
			} else {
				v.setOnLongClickListener(null);
			}
		}
		return v;
	}
}

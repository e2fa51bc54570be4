/*
 * Runs a Generator task that produces number combinations from the passed game data and shows them
 * in a pull-to-refresh list, with a progress bar, a running count and an odds figure. The task
 * reports back through the IGeneratorResult callbacks: publishResult collects results in a buffer
 * and flushes it into the adapter whenever the percentage changes, and finished flushes whatever
 * is left. A 15-second timer cancels a still-running task and treats the run as finished. After a
 * run, pulling down starts a new task that is handed the current list items, unless the filter is
 * a full generator. The email button validates an address in a dialog and sends all listed results
 * in the background.
 */
package com.lanronex.baselottery.application.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanronex.baselottery.R;
import com.lanronex.baselottery.application.MainActivity;
import com.lanronex.baselottery.application.asynctask.SendEmailAsyncTask;
import com.lanronex.baselottery.application.containers.GenGameData;
import com.lanronex.baselottery.application.containers.GenResultData;
import com.lanronex.baselottery.application.containers.SendEmailData;
import com.lanronex.baselottery.application.fragments.adapter.GenResultAdapter;
import com.lanronex.baselottery.application.generator.Generator;
import com.lanronex.baselottery.application.generator.IGeneratorResult;
import com.lanronex.baselottery.application.sqlite.BaseSettings;
import com.lanronex.baselottery.thirdparty.pulltorefresh.PullToRefreshBase;
import com.lanronex.baselottery.thirdparty.pulltorefresh.PullToRefreshBase.Mode;
import com.lanronex.baselottery.thirdparty.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.lanronex.baselottery.thirdparty.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class GenResultFragment extends BaseFragment implements IGeneratorResult{
	
	/**
	 * Starts at -1, which matches no real percentage, so the first result of a run always counts
	 * as a change and is shown.
	 */
	private int oldPercentage_ = -1;
	private static String FRAGMENT_PARAMETER = "FragmentParamenter";
	private PullToRefreshListView pullListView_;
	/**
	 * Results not yet pushed to the adapter. finished sets it to null, which makes publishResult
	 * drop results until a pull-down creates a new list.
	 */
	private ArrayList<GenResultData> buffer_;
	private GenResultAdapter adapter_;
	private GenGameData data_;
	private Handler handler_ = new Handler(); 
	/**
	 * Kept so that anonymous Runnables, where this means the Runnable, can hand the fragment to a
	 * new Generator as its callback.
	 */
	private GenResultFragment fragment_;
	private Generator genTask_;
	/**
	 * Set once teardown begins; every callback checks it first so late results from a cancelled
	 * task do not touch the view.
	 */
	private boolean isDestroyed = false;
		
	public static GenResultFragment newInstance(GenGameData data) {
		
		GenResultFragment newFragment = new GenResultFragment();
        Bundle args = new Bundle(1);
        args.putParcelable(FRAGMENT_PARAMETER, data);
		newFragment.setArguments(args);
		return newFragment;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      data_ = getArguments().getParcelable(FRAGMENT_PARAMETER);
      fragment_ = this;
      
      buffer_ = new ArrayList<GenResultData>();
    }
    
	@Override
	public int screenLocation() {
		return SCREEN_LOCATION_PANEL;
	}

	@Override
	public String getNameTag() {
		return "Generator";
	}

	@Override
	public int getLayout() {
		return R.layout.gen_result;
	}

	@Override
	public void isDestroying() {
		// The flag is set before the task is cancelled, so any callback arriving during
		// cancellation is already ignored.
		isDestroyed = true;
		
		if(null != genTask_) {
			genTask_.cancel(true);
		}
	}

	@Override
	public void setViewData(View view) {
		
		// INVISIBLE rather than GONE hides the cancel button on tablets while keeping its space in
		// the layout.
		if(BaseSettings.getInstance(getActivity()).isTablet()) {
			view.findViewById(R.id.gen_results_cancel).setVisibility(View.INVISIBLE);
		}
		
		Button bt = (Button) view.findViewById(R.id.gen_results_cancel);
		
        bt.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	((MainActivity)getActivity()).backScreen();
                }
            }
        );
        
		if(null != data_) {
			oldPercentage_ = -1;

			view.findViewById(R.id.gen_results_send_email).setOnClickListener(
	            new View.OnClickListener() {
	                @Override
	                public void onClick(View view) {
				        LayoutInflater inflater = getActivity().getLayoutInflater();
				        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				        final View dialogView = inflater.inflate(R.layout.gen_send_results, null);
				        // The OK button gets no listener here, so its default handling is replaced
				        // in onShow below.
				        builder.setView(dialogView).setPositiveButton(R.string.global_ok, null)
					    	.setNegativeButton(R.string.global_cancel, new DialogInterface.OnClickListener() {
					    		public void onClick(DialogInterface dialog, int id) {
					                 dialog.cancel();
					         }
				        });
				        final AlertDialog d = builder.create();
				        
				        d.setOnShowListener(new DialogInterface.OnShowListener() {

				                @Override
				                public void onShow(DialogInterface dialog) {

				                    // Setting the listener directly on the shown button bypasses
				                    // the dialog's automatic dismiss, so an invalid address leaves
				                    // the dialog open for correction; it closes only after a send
				                    // is started.
				                    Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
				                    if(b != null) {
				                    	b.setOnClickListener(new View.OnClickListener() {
	
				                            @Override
				                            public void onClick(View view) {
			                            		final Pattern EMAIL_VALIDATOR = Pattern.compile("\\S+@[a-zA-Z0-9][a-zA-Z0-9_\\.-]*[a-zA-Z0-9][\\.][a-zA-Z0-9]{2,12}");
				                            	String email = ((EditText)dialogView.findViewById(R.id.gen_send_results_email)).getText().toString();
				                            	
				                                if (!EMAIL_VALIDATOR.matcher(email).matches()) {
				                                	showDialog(R.string.error_not_valid_email);
				                                }
				                                else {
				                                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				                                    imm.hideSoftInputFromWindow(dialogView.findViewById(R.id.gen_send_results_email).getWindowToken(), 0);
				                                    
		                                    		// Sends every item currently in the list together
		                                    		// with the display name of the device's default
		                                    		// country.
		                                    		SendEmailData data = new SendEmailData(email, Locale.getDefault().getDisplayCountry(), adapter_.getAllItems());
		                                    		SendEmailAsyncTask sendTask = new SendEmailAsyncTask(getActivity(), data);
				    								sendTask.execute();  
				    								d.dismiss();
				                                }
				                            }
				                        });
				                    }
				                    // Toggles the soft keyboard when the dialog appears so the
				                    // address can be typed straight away.
				                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.toggleSoftInput(0,0);
				                }
				            });

				        d.show(); 	        
	                }
	            }
		    );
			
			// The pull-down hint is shown only when a further run is possible, which matches
			// finished enabling pull-down only for a non-full generator.
			if(data_.getGenFilterData().isFullGenerator()) {
				view.findViewById(R.id.gen_results_pull_down_explanation).setVisibility(View.GONE);
			}
			else {
				view.findViewById(R.id.gen_results_pull_down_explanation).setVisibility(View.VISIBLE);
			}
			
			
	        

			pullListView_ = (PullToRefreshListView) view.findViewById(R.id.gen_results_listview);
	        adapter_ = new GenResultAdapter((MainActivity)getActivity());
			pullListView_.setAdapter(adapter_);
			
			pullListView_.setOnRefreshListener(new OnRefreshListener2<ListView>() {
		        
				@Override
		        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		        	
					// Each pull starts with a fresh buffer, which also restores collection after
					// finished has nulled it.
					buffer_ = new ArrayList<GenResultData>();
					if(genTask_.getStatus() == AsyncTask.Status.RUNNING) {
						genTask_.cancel(true);
					}

					// The new task starts after 300 ms and is given the items already listed.
					handler_.postDelayed(new Runnable() {
					    public void run() {
					    	genTask_ = new Generator(data_, fragment_, adapter_.getAllItems());
							genTask_.execute();
							// The timeout keeps its own reference because genTask_ may be replaced
							// by a later pull; checking this copy makes sure only this run's task
							// is cancelled.
							final Generator task = genTask_;
							
							handler_.postDelayed(new Runnable() {
							    public void run() {
							    	
									if(task.getStatus() == AsyncTask.Status.RUNNING) {
										task.cancel(true);
										
										//If a timeout is returned, hopefully many combinations have already been calculated
										//So we do not need to show an error, we just show a finished state
										finished();
									}
							    }
							}, 15000);
					    }
					}, 300);
		        }
				
		        @Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		        }
		    });
	        
			// Pulling stays off while the first run is in progress; finished is what enables it.
			pullListView_.setMode(Mode.DISABLED);
			view.findViewById(R.id.gen_result_loading_img).setVisibility(View.VISIBLE);
			AnimationDrawable frameAnimation = (AnimationDrawable) view.findViewById(R.id.gen_result_loading_img).getBackground();
			frameAnimation.start();

			// With zero combinations requested no task is started and only a dialog appears; the
			// loading animation is left running.
			if(data_.getGenFilterData().getNumberToGenerate() > 0) {
				genTask_ = new Generator(data_, this);
				
				genTask_.execute();
				final Generator task = genTask_;
				
				// After 15 seconds a still-running task is cancelled and finished is called, so
				// any results gathered so far are kept and shown.
				handler_.postDelayed(new Runnable() {
				    public void run() {
						if(task.getStatus() == AsyncTask.Status.RUNNING) {
							task.cancel(true);
							
							//If a timeout is returned, hopefully many combinations have already been calculated
							//So we do not need to show an error, we just show a finished state
							finished();
						}
				    }
				}, 15000);
			}
			else
				showDialog(R.string.error_zero_numbers_to_generate);
		}
	}

	/**
	 * Shows a one-button message dialog. It is skipped while the activity is finishing, and the
	 * message is centred only after show(), when the message view is in place.
	 */
	private void showDialog(int messageId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getText(messageId));
        
        builder.setNegativeButton(
        		getResources().getText(R.string.global_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                         dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        if(!getActivity().isFinishing()) {
        	alert.show();
        	((TextView)alert.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);	
        }
	}

	@Override
	public void error(int error) {
		if(!isDestroyed) {
		
			// isAdded guards getView and getResources, which need the fragment to be attached.
			if(isAdded()) {
				pullListView_.onRefreshComplete();
				AnimationDrawable frameAnimation = (AnimationDrawable) getView().findViewById(R.id.gen_result_loading_img).getBackground();
				frameAnimation.stop();
		
				String message;
				switch(error) {
					case Generator.ERROR_MAX_SMALL_THEN_MIN:
						message = getResources().getString(R.string.error_gen_max_smaller_than_min);
						break;
					case Generator.ERROR_NOT_ENOUGH_NUMBERS:
						message = getResources().getString(R.string.error_gen_not_enough_numbers);
						break;
					case Generator.ERROR_REMOVED_NUM_SMALLER_THAN_SEQ:
						message = getResources().getString(R.string.error_gen_remove_smaller_then_seq);
						break;
					case Generator.ERROR_EXTRA_MAX_SMALL_THEN_MIN:
						message = getResources().getString(R.string.error_gen_extra_max_smaller_than_min);
						break;
					case Generator.ERROR_EXTRA_NOT_ENOUGH_NUMBERS:
						message = getResources().getString(R.string.error_gen_extra_not_enough_numbers);
						break;
					case Generator.ERROR_EXTRA_REMOVED_NUM_SMALLER_THAN_SEQ:
						message = getResources().getString(R.string.error_gen_extra_remove_smaller_then_seq);
						break;
					case Generator.ERROR_MIN_DRAW_BIGGER_THAN_MAX:
						message = getResources().getString(R.string.error_gen_min_value_bigger_than_max);
						break;
					default:
						message = getResources().getString(R.string.error_generic);
						break;
				}
				AlertDialog b = new AlertDialog.Builder(getActivity())
				.setTitle(getResources().getString(R.string.error_title))
				.setMessage(message)
				.setPositiveButton(R.string.global_ok, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int whichButton) {
				    	dialog.cancel();
				    	// If the run failed before anything was listed, dismissing the error also
				    	// leaves the screen.
				    	if(adapter_.getCount() == 0) {
							((MainActivity)(getActivity())).backScreen();
				    	}
				    }
				}).create();
				b.show();
			}
		}
	}

	@Override
	public void finished() {
		
		if(!isDestroyed) {
			if(isAdded()) {
				// Flushes results still buffered since the last percentage change, then drops the
				// buffer so later publishes are ignored until a pull-down.
				if(null != buffer_ && buffer_.size() > 0) {
					adapter_.add(buffer_);
					buffer_.clear();
					buffer_ = null;
				}
			
				String text = getResources().getString(R.string.gen_results_total);
				int total = adapter_.getCount();
				
				((TextView)getView().findViewById(R.id.gen_result_calculating)).setText(text + "  " + Integer.toString(total));
				
				((ProgressBar)getView().findViewById(R.id.gen_result_progress)).setProgress(100);
				
				// A full generator offers no further runs, so pulling stays disabled.
				if(!data_.getGenFilterData().isFullGenerator()) {
					pullListView_.setMode(Mode.PULL_FROM_START);
				}
				
				pullListView_.onRefreshComplete();
				AnimationDrawable frameAnimation = (AnimationDrawable) getView().findViewById(R.id.gen_result_loading_img).getBackground();
				frameAnimation.stop();
		        getView().findViewById(R.id.gen_result_loading_img).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void publishResult(GenResultData game, int percentage) {
		if(!isDestroyed) {
			if(buffer_ != null && null != game) {
				buffer_.add(game);
				
				// Results reach the adapter in batches, one per percentage step. With percentages
				// 5, 5, 5 and then 6 after a start at -1, the first result is flushed alone, the
				// next two wait, and the result at 6 flushes all three. A percentage of 0 flushes
				// every time.
				if(percentage == 0 || oldPercentage_ != percentage) {
					adapter_.add(buffer_);
					buffer_.clear();
				}
			}
			
			Log.d("GenResultFragment", "added another one! " + Integer.toString(percentage));
			// The progress bar and count are updated only when the percentage changes, even when a
			// null result was passed in.
			if(oldPercentage_ != percentage) {
				((ProgressBar)getView().findViewById(R.id.gen_result_progress)).setProgress(percentage);
				String text = getResources().getString(R.string.gen_results_calculating);
				((TextView)getView().findViewById(R.id.gen_result_calculating)).setText(text + "  " + Integer.toString(adapter_.getCount()));
			}
			oldPercentage_ = percentage;
		}
	}

	@Override
	public void setQuantOdds(final double value) {
		// Before the view exists, the call is posted again to a new Handler, and this repeats
		// until the view is available.
		if(null == getView()) {
			new Handler().post(new Runnable() {
			    @Override
			    public void run() {
			    	setQuantOdds(value);
			    }
			});
		}
		else {
			// Rounds to a whole number with the default locale's grouping separators, so
			// 13983816.4 becomes "13,983,816" in an English locale.
			String doubleText = String.format("%,.0f", value);
			String text = getResources().getString(R.string.gen_results_probability);
			((TextView)getView().findViewById(R.id.gen_result_probability)).setText(text + " " + doubleText);
		}
	}
}

/*
 * Shows a vacations menu whose three buttons only pass their own view id to the hosting activity,
 * which decides what opens next. The host is captured as OnVacationsInteractionListener in
 * onAttach and dropped in onDetach, so a click is forwarded only while the fragment is attached.
 * The system back press, unlike the back button, returns directly to MainFragment.
 */
package kw.gov.csc.diwani.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import kw.gov.csc.diwani.MainActivity;
import kw.gov.csc.diwani.R;

public class VacationsFragment extends Fragment {

	private OnVacationsInteractionListener listener;

	public VacationsFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			getArguments().getString("param1");
			getArguments().getString("param2");
		}
		OnBackPressedCallback callback = new OnBackPressedCallback(true) // default to enabled
		{
			@Override
			public void handleOnBackPressed() {
				// Turned off before the swap, so this callback handles at most one back press.
				setEnabled( false);
				((MainActivity) getActivity()).replaceFragment( new MainFragment(), null, R.color.transparent);
			}
		};
		requireActivity().getOnBackPressedDispatcher().addCallback( this, callback);

	}

	/**
	 * Forwards a view id to the host; while the fragment is detached the listener is null and the
	 * click is ignored.
	 */
	public void notifyButtonClicked(int id) {
		if (listener != null) {
			listener.onItemSelected2(id);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host that does not implement the interface makes attaching fail at once with a
		// RuntimeException.
		if (context instanceof OnVacationsInteractionListener) {
			listener = (OnVacationsInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_vacations, container, false);
		Button vacationDetailsButton = (Button) (rootView.findViewById(R.id.vacationDetailsButton));
		vacationDetailsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyButtonClicked(R.id.vacationDetailsButton);

			}
		});
		Button vacationBalanceButton = (Button) (rootView.findViewById(R.id.vacationBalanceButton));
		vacationBalanceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyButtonClicked(R.id.vacationBalanceButton);

			}
		});

		Button backButton = (Button) (rootView.findViewById(R.id.backButton));
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyButtonClicked(R.id.backButton);

			}
		});

		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	/**
	 * Must be implemented by the activity that hosts this fragment; it is told
	 * which button was clicked.
	 */
	public interface OnVacationsInteractionListener {
		/**
		 * Receives R.id.vacationDetailsButton, R.id.vacationBalanceButton or R.id.backButton, one
		 * per button in this fragment's layout.
		 */
		public void onItemSelected2(int id);
	}
}

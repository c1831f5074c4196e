/*
 * An empty subclass of the platform Fragment that adds no members.
 */
package unnamed;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}

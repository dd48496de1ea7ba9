package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The tabs of InstructionStandingHome: a standing order to an account number, then one to a
 * beneficiary. Both get the frequencies reply as "msg"; the second also the beneficiary list.
 */
public final class StandingInstructionPagerAdapter extends FragmentStatePagerAdapter {

    public final int tabCount;
    public final String message;
    public final String beneficiaries;

    public StandingInstructionPagerAdapter(FragmentManager fm, int tabCount, String message, String beneficiaries) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
        this.message = message;
        this.beneficiaries = beneficiaries;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = position == 0 ? new StandingOrderFragment(message)
                : new ViaBeneficiaryFragment(message, beneficiaries);
        Bundle arguments = new Bundle();
        arguments.putString("msg", message);
        arguments.putString("beneficiaries", beneficiaries);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}

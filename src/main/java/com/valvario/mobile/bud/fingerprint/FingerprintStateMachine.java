/*
 * Tracks, per account, whether fingerprint sign-in is registered, soft off, hard off or removed,
 * and keeps that state in shared preferences. getInstance caches one machine per account id. The
 * constructor builds a table from each source state to its (event, target) pairs and loads the
 * saved state. handleEvent moves to the target of the first pair that matches the event, then
 * writes the new state name under a key hashed from the account id and the device. The
 * UnrecoverableError event also depends on a lockout flag in FingerprintSharedPreference.
 */
package com.valvario.mobile.bud.fingerprint;

import com.valvario.mobile.bud.common.CryptoUtils;
import com.valvario.mobile.bud.framework.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

public class FingerprintStateMachine extends Observable
{
    public enum States
    {
        Register,
        Unregister,
        SoftOff,
        RemovedRegistered,
        HardOff;

        /**
         * valueOf throws on a null or unknown name, and any exception yields Unregister. So
         * "SoftOff" gives SoftOff, while "Off" gives Unregister.
         */
        public static States toMyEnum(String name) {
            try {
                return valueOf(name);
            } catch (Exception e) {
                return Unregister;
            }
        }
    }

    public enum Events
    {
        Registration,
        Unregistration,
        UnrecoverableError,
        NewFingerprint,
        PasswordChanged,
        UsernameChanged,
        WrongPassword,
        Signin,
        RemovedRegistered,
        NoFingerprintOrPasscode,
        TokenExpired
    }

    /**
     * Maps each source state to its outgoing pairs. Each of the five states gets at least one
     * pair, so the lookup in handleEvent never returns null.
     */
    private HashMap<Enum, List<State>> transitions;
    public States currentState;

    private String accountId;

    static private HashMap<String, FingerprintStateMachine> instances = new HashMap<>();
    private static FingerprintSharedPreference sharedPreference;

    private FingerprintStateMachine(String accountId)
    {
        transitions = new HashMap<>();
        sharedPreference = ServiceLocator.getInstance().get(FingerprintSharedPreference.class);

        // Each (source, event) pair appears once. From Register, most failures lead to SoftOff, a
        // missing fingerprint or passcode forces HardOff, and a username change goes straight to
        // Unregister.
        addTransition(States.Unregister, Events.Registration, States.Register);

        addTransition(States.Register, Events.Unregistration, States.Unregister);
        addTransition(States.Register, Events.NoFingerprintOrPasscode, States.HardOff);
        addTransition(States.Register, Events.RemovedRegistered, States.RemovedRegistered);
        addTransition(States.Register, Events.NewFingerprint, States.SoftOff);
        addTransition(States.Register, Events.UnrecoverableError, States.SoftOff);
        addTransition(States.Register, Events.PasswordChanged, States.SoftOff);
        addTransition(States.Register, Events.WrongPassword, States.SoftOff);
        addTransition(States.Register, Events.TokenExpired, States.SoftOff);
        addTransition(States.Register, Events.UsernameChanged, States.Unregister);

        addTransition(States.SoftOff, Events.RemovedRegistered, States.RemovedRegistered);
        addTransition(States.SoftOff, Events.Registration, States.Register);
        addTransition(States.SoftOff, Events.NoFingerprintOrPasscode, States.HardOff);

        addTransition(States.RemovedRegistered, Events.Unregistration, States.Unregister);
        addTransition(States.HardOff, Events.Unregistration, States.Unregister);
        addTransition(States.HardOff, Events.Registration, States.Register);

        // With a null id the state starts at Unregister and accountId stays null, so handleEvent
        // neither moves nor persists anything for this machine.
        if (accountId == null)
            currentState = States.Unregister;
        else {
            // The persisted state is stored under a hashed key derived from the account id
            FingerprintSharedPreference preferences = sharedPreference;
            States state;
            // A missing key or an empty stored string falls back to Unregister; otherwise toMyEnum
            // parses the saved name.
            if (accountId != null && FingerprintSharedPreference.sharedPreferences.contains(CryptoUtils.hashWithDeviceId(accountId, preferences.context) + "_key")){
                String statusString = FingerprintSharedPreference.sharedPreferences.getString(
                        CryptoUtils.hashWithDeviceId(accountId, preferences.context) + "_key", "");
                if (statusString.length() > 0)
                {
                    state =  States.toMyEnum(statusString);

                }
                else
                {
                    state = States.Unregister;
                }
            }
            else
            {
                state = States.Unregister;
            }

            currentState = state;

            this.accountId = accountId;

            if (currentState == null)
                currentState = States.Unregister;
        }
    }

    public static FingerprintStateMachine getInstance(String accountId)
    {
        // The first call for an id builds and caches its machine and reads preferences once; later
        // calls return the cached object. A null id is a valid key in this map.
        FingerprintStateMachine fingerprintStateMachine =  FingerprintStateMachine.instances.get(accountId);

        if (fingerprintStateMachine == null)
        {
            fingerprintStateMachine = new FingerprintStateMachine(accountId);
            instances.put(accountId, fingerprintStateMachine);
        }

        return fingerprintStateMachine;
    }

    public final States handleEvent(Events ev)
    {
        if (accountId != null)
        {
            States futureState = null;
            // The first pair whose event matches wins, e.g. Register with WrongPassword gives
            // SoftOff. With no match, such as SoftOff with WrongPassword, futureState stays null
            // and nothing changes or is written.
            List<State> stateList = transitions.get(currentState);

            for(State st : stateList)
            {
                if (st.event == ev)
                {
                    futureState = st.targetState;
                    break;
                }
            }

            if (futureState != null && futureState != currentState)
            {
                // An unrecoverable error only causes a transition while no lockout has been recorded yet
                if (ev == Events.UnrecoverableError)
                {
                    // The lockout flag is read and set through static calls that take no account
                    // argument. With the flag unset, UnrecoverableError in Register sets it and
                    // moves to SoftOff. Once it is set, the event returns the current state
                    // unchanged.
                    if (FingerprintSharedPreference.isLockout())
                    {
                        return currentState;
                    }
                    else
                    {
                        FingerprintSharedPreference.setLockout(true);
                    }
                }

                currentState = futureState;

                FingerprintSharedPreference preferences = sharedPreference;
                String accountId = this.accountId;
                States state = currentState;
                // Writes the enum name under the same hashed key the constructor reads, so a later
                // machine for this account restores the state. apply commits the write in the
                // background.
                FingerprintSharedPreference.sharedPreferences.edit().putString(CryptoUtils.hashWithDeviceId(accountId, preferences.context) + "_key", state.toString()).apply();
            }
        }
        else
        {
            getClass().getName();
        }

        return currentState;
    }

    private void addTransition(States currState, Events ev, States futureState)
    {
        // Creates a source state's list on first use. Pairs are appended in call order, and that
        // order decides which pair handleEvent matches first.
        List<State> states = transitions.get(currState);
        if (states == null) {
            states = new ArrayList<>();
            transitions.put(currState, states);
        }
        states.add(new State(ev, futureState));
    }
}

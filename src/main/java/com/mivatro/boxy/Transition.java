/*
 * Animates any number of ITransitionable subjects through a list of keyframe legs. The constructor
 * sets the start pose as a zero-length leg, and AddLeg and AddPause append more legs. Begin turns
 * each leg's duration into a share of the total and starts the clock. Each Update advances
 * progress by dt/_duration, and Apply interpolates linearly between the two legs around that
 * progress. Once progress passes 1 the completion handler fires and the transition goes idle.
 * Float.MIN_VALUE in a leg field means that property is left unchanged.
 */
package com.mivatro.boxy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Iterator;
import java.util.LinkedList;

//Class that represents a transition that can be performed on n objects implementing ITransitionable
public class Transition {

    private float _duration;
    private ITransitionCompleteHandler _onComplete;
    private ITransitionable[] _subjects;
    private int _state;
    /**
     * Progress from 0 to 1 while running; -1 means idle, and Update then does nothing.
     */
    private float _t = -1;
    LinkedList<TransitionLeg> _legs;
    private int _endState;
    /**
     * Durations are normalised only once, so calling Begin again restarts the transition without
     * rescaling. Legs must therefore be added before the first Begin.
     */
    private boolean _isScaled = false;

    //Add a pause TransitionLeg
    public void AddPause(float duration)
    {
        // Copying the last leg's values makes this leg hold still for its duration; the image is
        // not copied.
        TransitionLeg last = _legs.getLast();
        AddLeg(duration, last.x, last.y, last.scale, last.alpha, last.rotation);
    }

    public Transition(float x, float y, float scale, float alpha, float rotation, int state, int endState, float duration,
                      ITransitionCompleteHandler onComplete, ITransitionable ... subjects) {
        _subjects = subjects;
        _onComplete = onComplete;
        _duration = duration;
        _legs = new LinkedList<TransitionLeg>();
        _endState = endState;
        _state = state;
        TransitionLeg tl = new TransitionLeg();
        tl.x = x;
        tl.y = y;
        tl.alpha = alpha;
        tl.rotation = rotation;
        tl.type = TransitionLegType.Linear;
        // The start pose takes no time; it only serves as the first interpolation point.
        tl.duration = 0.0f;
        tl.scale = scale;
        _legs.add(tl);
    }

    //Add a TransitionLeg
    public void AddLeg(float duration, float x, float y, float scale, float alpha, float rotation)
    {
        TransitionLeg tl = new TransitionLeg();
        tl.x = x;
        tl.y = y;
        tl.alpha = alpha;
        tl.rotation = rotation;
        tl.type = TransitionLegType.Linear;
        tl.duration = duration;
        tl.scale = scale;
        _legs.add(tl);
    }


    //Add a TransitionLeg that switches the image
    public void AddLeg(float duration, TextureRegion img)
    {
        // Position, alpha, rotation and scale copy the previous leg's values, so only the image
        // changes.
        TransitionLeg last = _legs.getLast();
        TransitionLeg tl = new TransitionLeg();
        tl.x = last.x;
        tl.y = last.y;
        tl.alpha = last.alpha;
        tl.rotation = last.rotation;
        tl.type = TransitionLegType.Linear;
        tl.duration = duration;
        tl.scale = last.scale;
        tl.image = img;
        _legs.add(tl);
    }

    /**
     * At exactly 0 the first leg and the start state are applied. At 1 or more the last leg and
     * the end state are applied. In between, the values are interpolated and the state is left
     * alone.
     */
    private void Apply(ITransitionable actor, float progress)
    {
        if (progress == 0)
        {

            TransitionLeg legData = _legs.getFirst();
            if (legData.x != Float.MIN_VALUE)
                actor.setX(legData.x);
            if (legData.y != Float.MIN_VALUE)
                actor.setY(legData.y);
            if (legData.rotation != Float.MIN_VALUE)
                actor.setRotation(legData.rotation);
            if (legData.alpha != Float.MIN_VALUE)
                actor.setAlpha(legData.alpha);
            if (legData.scale != Float.MIN_VALUE)
                actor.setScale(legData.scale);
            if (legData.image !=null)
                actor.setImage(legData.image);
            actor.setState(_state);
            return;
        }
        else if (progress >= 1f) {

            TransitionLeg legData = _legs.getLast();
            if (legData.x != Float.MIN_VALUE)
                actor.setX(legData.x);
            if (legData.y != Float.MIN_VALUE)
                actor.setY(legData.y);
            if (legData.rotation != Float.MIN_VALUE)
                actor.setRotation(legData.rotation);
            if (legData.alpha != Float.MIN_VALUE)
                actor.setAlpha(legData.alpha);
            if (legData.scale != Float.MIN_VALUE)
                actor.setScale(legData.scale);
            if (legData.image != null)
                actor.setImage(legData.image);
            actor.setState(_endState);
            return;
        }

        Iterator<TransitionLeg> iter = _legs.iterator();
        TransitionLeg prev;

        TransitionLeg cur = null;
        float t = 0, lastT = 0;

        prev = null;
        lastT = progress;



        // Accumulates the normalised durations until they reach progress. Example: durations 0, 1,
        // 3 normalise to 0, 0.25, 0.75. With progress 0.5 the loop stops on the third leg with
        // lastT = 0.5 − 0.25 = 0.25, which then becomes 0.25/0.75 ≈ 0.33 of the way from the
        // second leg to the third.
        do {
            prev = cur;
            if (prev !=null) lastT-=prev.duration;

            cur = iter.next();

            t+=cur.duration;
        } while (t < progress);

        //final leg
        lastT = lastT/cur.duration;

        // The sentinel is checked on the target leg only, and prev's value is used as it stands.
        if (cur.x !=Float.MIN_VALUE)
            actor.setX(prev.x + ((cur.x - prev.x) * lastT));

        if (cur.y !=Float.MIN_VALUE)
            actor.setY(prev.y + ((cur.y - prev.y) * lastT));

        if (cur.scale !=Float.MIN_VALUE)
            actor.setScale(prev.scale + ((cur.scale - prev.scale) * lastT));

        if (cur.alpha != Float.MIN_VALUE)
            actor.setAlpha(prev.alpha + ((cur.alpha - prev.alpha) * lastT));

        if (cur.rotation!=Float.MIN_VALUE)
            actor.setRotation(prev.rotation + ((cur.rotation - prev.rotation) * lastT));

        // Images switch as soon as a leg with an image is reached; they are not interpolated.
        if (cur.image != null) actor.setImage(cur.image);
    }

    public void Begin()
    {

        if (!_isScaled) {
            float dur = 0.0f;
            for (TransitionLeg l : _legs)
                dur += l.duration;
            for (TransitionLeg l : _legs)
                l.duration /= dur;
            _isScaled = true;
        }

        _t = 0f;
        // Update(0) applies the start pose at once, before any time passes.
        Update(0.0f);
    }

    public void Update(float dt)
    {
        if (_t >= 0) {
            // _duration is in seconds, so a 4 s transition advances _t by 0.25 per second of dt.
            _t += dt / _duration;
            for (ITransitionable s : _subjects)
                Apply(s, _t);
        }
        else
            return;
        // _t is reset after the callback, so a Begin called from inside the handler is undone by
        // the reset.
        if (_t > 1.0f) {
            if (_onComplete !=null) {
                _onComplete.onTransitionComplete(this);
            }
            _t = -1f;
        }
    }
}

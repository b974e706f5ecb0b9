/*
 * Keeps scene2d stages in a stack where each opaque stage hides those under it and transparent
 * ones overlay it. activeIndex marks the topmost opaque stage; render draws from there up, and the
 * stages down to activeIndex act. A stage that handles input takes over the input processor when
 * pushed, and the previous processor is kept on a second stack and restored on pop, so pushes and
 * pops must pair.
 */
package com.zensalix.supermaxadventure.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zensalix.supermaxadventure.resource.GameStage;
import com.zensalix.supermaxadventure.stage.DialogStage;
import com.zensalix.supermaxadventure.stage.StackStage;

import java.lang.reflect.InvocationTargetException;
import java.util.Stack;

public abstract class StackScreen implements Screen {
    protected Stack<StackStage> stages = new Stack<>();
    private Stack<InputProcessor> inputStack = new Stack<>();

    /**
     * -1 when no opaque stage is on the stack; render then draws nothing.
     */
    private int activeIndex = -1;

    public final void pushStage(StackStage stage) {
        stages.push(stage);
        stage.showMe();
        if (stage.hasInputHandler()) {
            // Saves the current processor so popStage can hand it back.
            inputStack.push(Gdx.input.getInputProcessor());
            Gdx.input.setInputProcessor(stage);
        }
        if (!stage.isTransparent()) {
            activeIndex = stages.size() - 1;
            if (activeIndex - 1 >= 0) {
                // Only the stage directly below is told it is hidden.
                stages.get(activeIndex - 1).beHidden();
            }
        }
    }

    public final void popStage() {
        StackStage stage = stages.pop();
        stage.beHidden();
        if (stage.hasInputHandler()) {
            // Only stages that pushed a processor pop one, which keeps the two stacks in step.
            Gdx.input.setInputProcessor(inputStack.pop());
        }

        if (stage.isManaged()) {
            stage.dispose();
        }

        if (!stage.isTransparent()) {
            activeIndex = -1;
            // Searches down from the top for the new topmost opaque stage; e.g. with opaque,
            // transparent, transparent left after the pop, activeIndex becomes 0.
            for (int i = stages.size() - 1; i >= 0 && activeIndex == -1; i--) {
                if (!stages.get(i).isTransparent()) {
                    activeIndex = i;
                }
            }
        }
        if (!stages.empty()) {
            // The new top is shown again even if it never hid.
            stages.peek().showMe();
        }
    }

    @Override
    public void pause() {
        // GameStage instances are disposed on pause; resume calls restore on every stage.
        for (Stage stage : stages) {
            if (stage instanceof GameStage) {
                ((GameStage) stage).dispose();
            }
        }
    }

    @Override
    public void resume() {
        for (StackStage s : stages) {
            s.restore();
        }
    }

    @Override
    public final void render(float delta) {
        if (activeIndex != -1) {
            for (int i = activeIndex; i < stages.size(); ++i) {
                stages.get(i).draw();
            }
        }

        if (!stages.empty()) {
            // The top stage acts first, then the stages below it down to activeIndex, top to
            // bottom; with activeIndex -1 every stage acts.
            stages.peek().act(delta);
        }

        for (int i = stages.size() - 2; i >= activeIndex && i >= 0; --i) {
            stages.get(i).act(delta);
        }
    }

    public final StackStage createStage(Class<?> cls) {
        try {
            // Needs a public no-argument constructor; the new stage knows its screen but is not
            // pushed.
            StackStage stage = (StackStage) cls.newInstance();
            stage.setScreen(this);
            return stage;
        } catch (InstantiationException e) {
            throw new RuntimeException("can not create Stage instance:  " + cls.toString());
        } catch (IllegalAccessException e) {
            throw new RuntimeException("can not create Stage instance:  " + cls.toString());
        }
    }

    public final StackStage currentStage() {
        return !stages.empty() ? stages.peek() : null;
    }

    public final DialogStage createDialog(Class<?> cls, Vector2 pos) {
        try {
            // Needs a public constructor that takes a Vector2.
            DialogStage stage = (DialogStage) cls.getConstructor(Vector2.class).newInstance(pos);
            stage.setScreen(this);
            return stage;
        } catch (InvocationTargetException e) {
            throw new RuntimeException("can not create Stage instance:  " + cls.toString());
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("can not create Stage instance:  " + cls.toString());
        } catch (InstantiationException e) {
            throw new RuntimeException("can not create Stage instance:  " + cls.toString());
        } catch (IllegalAccessException e) {
            throw new RuntimeException("can not create Stage instance:  " + cls.toString());
        }
    }

    public final InputProcessor topInputProcessor() {
        // Throws EmptyStackException when no input stage has been pushed.
        return inputStack.peek();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void dispose() {
        // Disposes every stage still on the stack, managed or not.
        for (StackStage s : stages) {
            s.dispose();
        }
    }
}

/*
 * Shows a ten-day reward track on which the player can claim one reward per calendar day, as long
 * as claims fall on consecutive days. The constructor first works out each day's state from the
 * saved progress and last claim time, then builds one AwardActor per day on top of the background
 * so taps reach the tiles first. touchDown grants the reward for the single claimable day, saves
 * the new progress and claim time through PlayerManager, and marks the tile as just claimed so its
 * animation plays. Only the close image, or an actor named "shadow", dismisses the dialog; other
 * taps are ignored.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zensalix.supermaxadventure.constants.AdEvents;
import com.zensalix.supermaxadventure.helpers.DateUtils;
import com.zensalix.supermaxadventure.helpers.GameServicesProxy;
import com.zensalix.supermaxadventure.helpers.PlayerManager;
import com.zensalix.supermaxadventure.resource.AnimationActor;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import java.util.HashMap;

public class DailyAwardStage extends DialogStage {
    private long daylong = 62400000L;
    //头部坐标
    float baseX = 150;
    /**
     * Together with baseX this equals the background's position (150, 50). Every tile and shadow
     * position is an offset from this pair, so the background and these values must move together.
     */
    float baseY = 50;
    /*领取1 : 已领取   领取2：能领取 领取3 : 以后再领取 领取4 : 刚领取*/
    int[] awardStates;
    /**
     * Index i holds day i+1, and beans, actors and states all use the same indexing. A bean's
     * state is the only field that changes after setup.
     */
    AwardBean[] awardBeans;
    AwardActor[] awardActors;
    Rectangle[] awardPositions;

    private void configDailyAward() {
        // lastgettime is read before any reset, and the reset writes it back unchanged, so only
        // the progress is cleared and the same-day test below still uses the real last claim time.
        long lastgettime = PlayerManager.getInstance().gameData.rewardTime;
        int lastday = PlayerManager.getInstance().gameData.rewardProgress;
        long now = DateUtils.getSavedTime();
        if (!isContinueAward() || lastday == 10) {//没有连续双天，或者10天已领完，则重新
            PlayerManager.getInstance().setRewardProgress(0);
            PlayerManager.getInstance().setRewardTime(lastgettime);
        }
        awardStates = new int[10];
        // Re-read after the possible reset, so a broken streak shows all ten days as unclaimed.
        int lastprogress = PlayerManager.getInstance().gameData.rewardProgress;
        // Example: progress 3 with the last claim yesterday gives days 1–3 state 1, day 4 state 2
        // and days 5–10 state 3. Had the claim been today, day 4 would be state 3 as well, so at
        // most one day is ever claimable.
        for (int i = 0; i <= 9; i++) {
            int day = i + 1;
            if (day <= lastprogress) {//小于等于上次领取的，认为已领取
                awardStates[i] = 1;
            } else if (day == lastprogress + 1 &&
                    !DateUtils.isSameDay(now, lastgettime)) {//领取的时间不是同一天，认为可领
                awardStates[i] = 2;
            } else
                awardStates[i] = 3; //其他：以后再等
        }

        // Rewards are fixed per slot. The slot is the 1-based day number; it picks the shadow
        // image in AwardActor and is the progress value saved on a claim.
        awardBeans = new AwardBean[10];
        awardBeans[0] = new AwardBean(AWARDTYPE.burger, 1, 1, awardStates[0]);
        awardBeans[1] = new AwardBean(AWARDTYPE.ball, 1, 2, awardStates[1]);
        awardBeans[2] = new AwardBean(AWARDTYPE.coin, 100, 3, awardStates[2]);
        awardBeans[3] = new AwardBean(AWARDTYPE.cola, 1, 4, awardStates[3]);
        awardBeans[4] = new AwardBean(AWARDTYPE.gem, 2, 5, awardStates[4]);
        awardBeans[5] = new AwardBean(AWARDTYPE.ball, 1, 6, awardStates[5]);
        awardBeans[6] = new AwardBean(AWARDTYPE.cola, 1, 7, awardStates[6]);
        awardBeans[7] = new AwardBean(AWARDTYPE.burger, 1, 8, awardStates[7]);
        awardBeans[8] = new AwardBean(AWARDTYPE.coin, 500, 9, awardStates[8]);
        awardBeans[9] = new AwardBean(AWARDTYPE.gem, 10, 10, awardStates[9]);
    }

    private void initDailyAwardActor() {
        awardActors = new AwardActor[10];
        awardPositions = new Rectangle[10];
        for (int i = 0; i < 10; i++) {
            awardActors[i] = new AwardActor(awardBeans[i]);
            addActor(awardActors[i]);
        }
        // Days 1–5 run left to right along the top row and days 6–10 right to left along the
        // bottom row. setContentV also sets each tile's 50×60 hit bounds, and draw reads contentV,
        // so it must run before the actor is drawn or touched.
        awardActors[0].setContentV(baseX + 55, baseY + 153);
        awardActors[1].setContentV(baseX + 123, baseY + 153);
        awardActors[2].setContentV(baseX + 200, baseY + 153);
        awardActors[3].setContentV(baseX + 270, baseY + 153);
        awardActors[4].setContentV(baseX + 337, baseY + 153);
        awardActors[5].setContentV(baseX + 337, baseY + 52);
        awardActors[6].setContentV(baseX + 270, baseY + 52);
        awardActors[7].setContentV(baseX + 193, baseY + 52);
        awardActors[8].setContentV(baseX + 123, baseY + 52);
        awardActors[9].setContentV(baseX + 55, baseY + 52);

        // Shadow positions only decide where the state-3 overlay is drawn; they do not change the
        // tile's hit area.
        awardActors[0].setShadowV(baseX + 52, baseY + 138);
        awardActors[1].setShadowV(baseX + 106, baseY + 138);
        awardActors[2].setShadowV(baseX + 177, baseY + 138);
        awardActors[3].setShadowV(baseX + 248, baseY + 138);
        awardActors[4].setShadowV(baseX + 319, baseY + 138);
        awardActors[5].setShadowV(baseX + 322, baseY + 37);
        awardActors[6].setShadowV(baseX + 251, baseY + 37);
        awardActors[7].setShadowV(baseX + 180, baseY + 37);
        awardActors[8].setShadowV(baseX + 109, baseY + 37);
        awardActors[9].setShadowV(baseX + 52, baseY + 37);
    }

    public DailyAwardStage(Vector2 origin) {
        super(origin);
        //初始化状态
        configDailyAward();
        Image bg = new Image(NewAssetsManager
                .getInstance().getTextureRegion(TexturePath.dailyAwardBg));
        bg.setPosition(150,50);
        addActor(bg);
        Image closeBtn = new Image(NewAssetsManager
                .getInstance().getTextureRegion(TexturePath.closeBtn));
        closeBtn.setPosition(550, 402);
        closeBtn.setSize(30, 30);
        addActor(closeBtn);
        // touchDown only closes the dialog for this name or "shadow", so the close image must keep
        // it.
        closeBtn.setName("close");
        //max
        AnimationActor maxBlink = new AnimationActor(NewAssetsManager.getInstance().getAnimation(AnimationPath.maxBlink));
        maxBlink.setPlay(true);
        maxBlink.setPosition(270, 330);
        this.addActor(maxBlink);

        // Called last, so the tiles are drawn above the background and the character. Because
        // Group.hit walks children from last to first, a tap on a tile finds the tile rather than
        // the background.
        initDailyAwardActor();
    }

    /**
     * LUCKY is drawn without the "x" and the count, and award() has no case for it, so claiming it
     * grants nothing from that method.
     */
    enum AWARDTYPE {gem, burger, cola, ball, coin, LUCKY};

    class AwardBean {
        AWARDTYPE type;
        int amount;
        int slot;
        int state;

        public AwardBean(AWARDTYPE type, int amount, int slot, int state) {
            this.type = type;
            this.amount = amount;
            this.slot = slot;
            this.state = state;
        }
    }

    private boolean isContinueAward() {
        long lastTime = PlayerManager.getInstance().gameData.rewardTime;
        long now = DateUtils.getSavedTime();
        // The streak counts as continuous when the last claim was today, or when it was on the
        // previous calendar day and less than 48 hours (172,800,000 ms, within int range) ago.
        // Example: a claim on day index 100 with now on index 101 keeps the streak; now on index
        // 102 fails the day-index test and the track restarts.
        long offset = now - lastTime;
        if ((offset > 0 && offset < 2 * 24 * 3600 * 1000 &&
             DateUtils.toDayIndex(lastTime) + 1 == DateUtils.toDayIndex(now))
            || DateUtils.isSameDay(lastTime, now)) {
            return true;
        }
        return false;
    }

    public DailyAwardStage() {
        this(null);
    }

    class AwardActor extends Actor {
        private AwardBean bean;
        private Vector2 contentV;
        private Vector2 shadowV;

        /**
         * Sets both the drawing origin and the actor's bounds, and hit() tests those bounds in
         * touchDown.
         */
        public void setContentV(float x, float y) {
            this.contentV = new Vector2(x, y);
            this.setPosition(contentV.x, contentV.y);
            this.setSize(50, 60);
        }

        public void setShadowV(float x, float y) {
            this.shadowV = new Vector2(x, y);
        }

        private TextureRegion textureRegion;
        private int num;
        private BitmapFont font;
        private TextureRegion xRegion;
        private TextureRegion shadow;
        private TextureRegion yes;
        private Animation<TextureRegion> animationGet;
        float animTime = 0;

        public AwardActor(AwardBean ab) {
            this.bean = ab;
            this.num = ab.amount;
            //dailyX dailyfont.fnt dailyGetFin
            xRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dailyX);
            font = NewAssetsManager.getInstance().getFont("font/dailyfont.fnt");
            yes = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dailyGetFin);
            animationGet = NewAssetsManager.getInstance().getAnimation(AnimationPath.dailyGet);
            // The slot picks the per-day shadow image; a slot outside 1–10 leaves shadow null.
            switch (ab.slot) {
                case 1:
                    shadow = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dayShadow1);
                    break;
                case 2:
                    shadow = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dayShadow2);
                    break;
                case 3:
                    shadow = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dayShadow3);
                    break;
                case 4:
                    shadow = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dayShadow4);
                    break;
                case 5:
                    shadow = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dayShadow5);
                    break;
                case 6:
                    shadow = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dayShadow6);
                    break;
                case 7:
                    shadow = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dayShadow7);
                    break;
                case 8:
                    shadow = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dayShadow8);
                    break;
                case 9:
                    shadow = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dayShadow9);
                    break;
                case 10:
                    shadow = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dayShadow10);
                    break;
            }
            switch (bean.type) {
                case gem:
                    textureRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dailyGem);
                    break;
                case burger:
                    textureRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dailyBurger);
                    break;
                case cola:
                    textureRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dailyCola);
                    break;
                case ball:
                    textureRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dailyBall);
                    break;
                case coin:
                    textureRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dailyCoin);
                    break;
                case LUCKY:
                    textureRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dailyQ);
                    break;
            }

        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // The clock only runs while the tile is in the just-claimed state and is reset
            // otherwise, so the claim animation starts from its first frame.
            if (bean.state == 4) {
                animTime += delta;
            } else {
                animTime = 0;
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Draws at contentV rather than getX/getY; the two match because setContentV sets
            // both.
            batch.draw(textureRegion, this.contentV.x, this.contentV.y);
            if (bean.type != AWARDTYPE.LUCKY) {
                batch.draw(xRegion, this.contentV.x + 5, this.contentV.y - 15);
                font.draw(batch, this.num + "", this.contentV.x + 25, this.contentV.y + 2);
            }
            // State 2 (claimable) draws no overlay and leaves the plain icon. State 1 adds the
            // check mark, state 3 the day's shadow at shadowV, and state 4 the claim animation
            // frame for animTime.
            switch (bean.state) {
                case 1:
                    batch.draw(yes, this.contentV.x + 12, this.contentV.y - 5);
                    break;
                case 3:
                    batch.draw(shadow, shadowV.x, shadowV.y);//TODO 坐标在另一个函数
                    break;
                case 4:
                    TextureRegion frame = animationGet.getKeyFrame(animTime);
					batch.draw(frame, this.contentV.x + 12, this.contentV.y - 5);
                    break;
            }
        }
    }

    /**
     * Gems and coins add the bean's amount. Burger, cola and ball add a single item only when the
     * player holds none, so the amount is ignored and an item already owned is not topped up; a
     * day-1 burger claim with one burger already held adds nothing.
     */
    private void award(AwardBean bean) {
        switch (bean.type) {
            case gem:
                PlayerManager.getInstance().addGems(bean.amount);
                break;
            case burger:
                if (PlayerManager.getInstance().getItemCount("burger") == 0)
                    PlayerManager.getInstance().addItem("burger");
                break;
            case cola:
                if (PlayerManager.getInstance().getItemCount("cola") == 0)
                    PlayerManager.getInstance().addItem("cola");
                break;
            case ball:
                if (PlayerManager.getInstance().getItemCount("ball") == 0)
                    PlayerManager.getInstance().addItem("ball");
                break;
            case coin:
                PlayerManager.getInstance().addCoins(bean.amount);
                break;
        }
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        Vector3 vect = new Vector3(x, y,0);
        getViewport().getCamera().unproject(vect);
        Actor actor = hit(vect.x, vect.y, true);
        // Only a tile in state 2 reacts. Tapping a claimed or locked tile, the background or the
        // character does nothing, and the dialog stays open.
        if (null != actor && actor instanceof AwardActor) {
            AwardActor awardActor = (AwardActor) actor;
            if (awardActor.bean.state == 2) {
                // Switching to 4 starts the tile's animation and stops a second tap from granting
                // the reward again.
                awardActor.bean.state = 4;
                GameServicesProxy.getInstance().showToast("You get " + awardActor.bean.amount + " " + awardActor.bean.type);
                award(awardActor.bean);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(awardActor.bean.type + "", awardActor.bean.amount + "");
                GameServicesProxy.getInstance().logEvent(AdEvents.uiAward, params, awardActor.bean.slot);
                // The claimable slot is always progress + 1, so saving the slot advances progress
                // by one. Saving the current time means that if the dialog is rebuilt the same
                // day, the next day's tile is state 3.
                PlayerManager.getInstance().setRewardProgress(awardActor.bean.slot);
                PlayerManager.getInstance().setRewardTime(DateUtils.getSavedTime());
            }
        } else if (null != actor && ("shadow".equals(actor.getName()) || "close".equals(actor.getName()))) {
            back();
        }
        return true;
    }

}

package unnamed;

/**
 * Result and report screens.
 */
public final class ResultScreen extends BaseScreen
{
    private TextLabel header;
    private MessageBox messageBox;
    private OptionMenu menu;
    private ImageBox icon;
    private ImageBox banner;

    private int screenType;

    private byte choiceMade;

    /**
     * Builds no widgets yet. buildScreen creates them from t, which selects one of the dialogs 90
     * to 98, with 95 and 98 sharing one layout.
     */
    public ResultScreen(Context d, int t)
    {
        super(null);
        Flags.busy = true;
        Display.refresh();

        screenType = t;

        header = null;
        messageBox = null;
        menu = null;
        icon = null;
        banner = null;
    }

    /**
     * Every case except 97 clears its own show flag first, so a later pickNextScreen does not
     * choose the same dialog again. Opacity stays 0 while widgets are set up and is raised to 100
     * last. A type outside 90 to 98 builds no widgets and only refreshes.
     */
    public final void buildScreen()
    {
        Game.setSoftKeys(Game.text.keySelect, Game.text.keyBack);

        switch (screenType)
        {
            case 90:
            {
                Player p = Game.state;
                ResultScreen s = this;
                
                p.showScreen90 = false;
                s.style.textColor = -1;
                s.style.backgroundColor = 0xFF000000;
                s.style.flags = 65536;
                s.style.opacity = 0;
                s.theme = 1;

                s.banner = new ImageBox(s);
                s.banner.image = Game.loadImage(Game.text.keeperImage);
                s.banner.setBounds(72, 132, 32, 40);

                // Match the last log entry against friendly text.
                short kind = 0;
                short param = 0;

                // Each log entry holds the event kind at [1] and its parameter at [2]. An empty
                // log leaves kind 0, which gives the default text.
                int idx = p.logCount - 1;
                if (idx >= 0)
                {
                    kind = p.logEntries[idx][1];
                }

                // A trailing kind 1 entry is passed over, and the entry before it is used instead.
                if (kind == 1)
                {
                    idx--;
                    if (idx >= 0)
                    {
                        kind = p.logEntries[idx][1];
                    }
                    else
                    {
                        kind = 0;
                    }
                }

                // Walking back skips kinds 9 to 21 and kinds from 27 upward. The range test uses
                // the unmasked kind. The walk stops at entry 0, which is used whatever its kind.
                while (idx > 0 && ((kind >= 9 && kind <= 21) || (kind >= 27)))
                {
                    idx--;
                    if (idx >= 0)
                    {
                        kind = p.logEntries[idx][1];
                    }
                    else
                    {
                        kind = 0;
                    }
                }

                // A kind 1 entry about the current unit is not reported. It falls through to the
                // default text, just like an empty log.
                if ((idx >= 0) && ((kind != 1) || (p.logEntries[idx][2] != p.currentCity)))
                {
                    param = p.logEntries[idx][2];
                    // Only the low six bits select the message. For example, 0x45 becomes 5.
                    kind &= 0x3f;
                }
                else
                {
                    kind = 0;
                    param = 0;
                }

                String result;
                switch (kind)
                {
                    case 1:
                        result = Formatter.replace(Game.text.tavernRecentVisit, "%s", new String(p.cityNames[param]).trim());
                        break;
                
                    case 2:
                        result = Game.text.tavernRecentTitle;
                        break;

                    case 3:        
                        result = Formatter.replace(Game.text.tavernRecentCapture, "%s", new String(p.cityNames[param]).trim());
                        break;

                    case 4:
                        // param packs two indices: param / 16 and the low nibble. For example,
                        // 0x35 gives 3 and 5. Language 1 uses the local name, with no singular or
                        // plural form.
                        result = Formatter.replace(Game.text.tavernRecentIntercept, "%s", (Game.language == 1) ? new String(Game.app.localName(param / 16, param & 0x0F)) : new String(Game.app.singularName(param / 16, param & 0x0F)));
                        break;

                    case 5:
                        result = Formatter.replace(Game.text.tavernRecentSink, "%s", (Game.language == 1) ? new String(Game.app.localName(param / 16, param & 0x0F)) : new String(Game.app.pluralName(param / 16, param & 0x0F)));
                        break;

                    case 6:
                        result = Formatter.replace(Game.text.tavernRecentDuel, "%s", (Game.language == 1) ? new String(Game.app.localName(param / 16, param & 0x0F)) : new String(Game.app.pluralName(param / 16, param & 0x0F)));
                        break;

                    case 7:
                        result = Game.text.tavernRecentLostTreasure;
                        break;

                    case 8:
                        result = Game.text.tavernRecentBuriedTreasure;
                        break;

                    case 22:
                        // The upper bits pick the unit name and the low two bits pick the stat.
                        // For example, param 13 gives name 3 and stat name 1.
                        result = Formatter.replace(Game.text.tavernRecentCrowns, "%s", new String(p.cityNames[param >> 2]).trim());
                        result = Formatter.replace(result, "%s", Game.text.countryNames[param & 0x03]);
                        break;

                    case 23:
                        result = Formatter.replace(Game.text.tavernRecentAttackFailed, "%s", new String(p.cityNames[param]).trim());
                        break;

                    case 24:
                        result = Game.text.tavernRecentTreasureFleet;
                        break;

                    case 25:
                        result = Game.text.tavernRecentSilverTrain;
                        break;

                    case 26:
                        result = Formatter.replace(Game.text.tavernRecentRescue, "%s", Game.text.relatives[param]);
                        break;

                    default:
                        result = Game.text.tavernAmbitions;
                        break;
                }
                // The header is added after the message is chosen, so every case shares it.
                result = Game.text.tavernKeeperListens + result;

                Game.app.update();

                // Check how many penalties are pending, and make a list.
                int i;
                short c = 0;
                // Only the first four penalty slots are read. A negative value counts as pending.
                for (i = 0; i < 4; i++)
                {
                    if (p.factionStanding[i] < 0)
                    {
                        c++;
                    }
                }

                if (c == 0)
                {
                    result += Game.text.tavernKeeperSilent;
                }
                else
                {
                    result += Game.text.tavernKeeperHeard;
                    for (i = 0; i < 4; i++)
                    {
                        if (p.factionStanding[i] < 0)
                        {
                            // Each pending penalty shows its magnitude times 250, so 3 gives 750.
                            // The short cast wraps once the product passes 32767, which happens
                            // for magnitudes above 131.
                            short prize = (short) (Math.abs(p.factionStanding[i]) * 250);
                            result += Formatter.replace(Game.text.bountyOffers[i], "%s", Integer.toString(prize));
                        }
                    }
                }

                s.messageBox = new MessageBox(s);
                s.messageBox.wrap = true;
                s.messageBox.style.textColor = -1;
                s.messageBox.style.font = Game.app.fonts[1];
                s.messageBox.setBounds(4, 8, 168, 100);
                s.messageBox.setText(result);

                s.setFocus(s.messageBox);

                Game.app.playMusic(Game.app.tavernTune, -1, true);

                s.style.opacity = 100;

                break;
            }

            case 91:
            {
                showMainMenu();
                break;
            }

            case 92:
            {
                Player p = Game.state;
                ResultScreen s = this;
                
                p.showScreen92 = false;
                s.style.textColor = -1;
                s.style.backgroundColor = 0xFF000000;
                s.style.flags = 65536;
                s.style.opacity = 0;
                s.theme = 1;

                s.banner = new ImageBox(s);
                s.banner.image = Game.loadImage(Game.text.recruitsImage);
                s.banner.setBounds(20, 130, 32, 40);

                s.messageBox = new MessageBox(s);
                s.messageBox.wrap = true;
                s.messageBox.style.font = Game.app.fonts[1];
                s.messageBox.setBounds(4, 8, 168, 110);

                String result = Formatter.replace(Game.text.tavernRecruits, "%s", Game.app.fameText());
                result = Formatter.replace(result, "%s", Game.titleName(p.factionTitles[p.recruitsNation]));
                result = Formatter.replace(result, "%s", Game.captainName().trim());
                result = Formatter.replace(result, "%s", p.recruitsOffered + "");

                s.messageBox.setText(result);

                s.menu = new OptionMenu(s);
                s.menu.setCircular(true);
                s.menu.setBounds(72, 150, 100, 42);
                s.menu.style.font = Game.app.fonts[1];
                s.menu.style.backgroundColor = 0xFF000000;
                s.menu.style.selectedColor = 0xFFFF0000;
                s.menu.style.unselectedColor = 0xFFFFFFFF;
                s.menu.addItem(Game.text.recruitAccept, 0);
                s.menu.addItem(Game.text.recruitRefuse, 1);
                s.menu.layout();

                s.setFocus(s.menu);

                s.style.opacity = 100;

                break;
            }

            case 93:
            {
                Player p = Game.state;
                ResultScreen s = this;
                
                p.showScreen93 = false;
                s.style.textColor = -1;
                s.style.backgroundColor = 0xFF000000;
                s.style.flags = 65536;
                s.style.opacity = 0;
                s.theme = 1;

                s.banner = new ImageBox(s);
                s.banner.image = Game.loadImage(Game.text.informantImage);
                s.banner.setBounds(20, 80, 32, 40);

                s.messageBox = new MessageBox(s);
                s.messageBox.wrap = true;
                s.messageBox.style.font = Game.app.fonts[1];

                // The unit name is trimmed. Only the low byte of dayLimit is shown, so 0x0107
                // shows 7.
                String result = Formatter.replace(Game.text.informantOffer, "%s", new String(p.cityNames[p.informantCity]).trim(), false);
                result = Formatter.replace(result, "%s", (p.informantPrice & 0x00FF) + "", false);

                s.messageBox.setBounds(72, 8, 100, 140);
                s.messageBox.setText(result);

                s.menu = new OptionMenu(s);
                s.menu.setCircular(true);
                s.menu.setBounds(72, 150, 100, 42);
                s.menu.style.font = Game.app.fonts[1];
                s.menu.style.backgroundColor = 0xFF000000;
                s.menu.style.selectedColor = 0xFFFF0000;
                s.menu.style.unselectedColor = 0xFFCCCCCC;
                s.menu.addItem(Game.text.textYes, 0);
                s.menu.addItem(Game.text.textReconsider, 1);
                s.menu.layout();

                s.setFocus(s.menu);

                // This reset lets the first confirm in onKey accept the contract.
                s.choiceMade = 0;

                // Until the day reaches the low byte of dayLimit, "yes" is disabled and "no" is
                // preselected.
                if (p.gold < (p.informantPrice & 0x00FF))
                {
                    s.menu.setSelected(1);
                    s.menu.item(0).enabled = false;
                }

                s.style.opacity = 100;

                break;
            }

            case 94:
            {
                Player p = Game.state;
                ResultScreen s = this;
                
                p.showScreen94 = false;
                s.style.textColor = -1;
                s.style.backgroundColor = 0xFF000000;
                s.style.flags = 65536;
                s.style.opacity = 0;
                s.theme = 1;

                s.banner = new ImageBox(s);
                s.banner.image = Game.loadImage(Game.text.mapSellerImage);
                s.banner.setBounds(124, 80, 32, 40);

                s.messageBox = new MessageBox(s);
                s.messageBox.style.font = Game.app.fonts[1];

                String result = Formatter.replace(Game.text.mapSellerOffer, "%s", (p.mapPrice & 0x00FF) + "", false);

                s.messageBox.setText(result);
                s.messageBox.setBounds(4, 8, 102, 140);

                s.menu = new OptionMenu(s);
                s.menu.setCircular(true);
                s.menu.setBounds(4, 150, 100, 42);
                s.menu.style.font = Game.app.fonts[1];
                s.menu.style.backgroundColor = 0xFF000000;
                s.menu.style.selectedColor = 0xFFFF0000;
                s.menu.style.unselectedColor = 0xFFCCCCCC;
                s.menu.addItem(Game.text.textYes, 0);
                s.menu.addItem(Game.text.textReconsider, 1);
                s.menu.layout();

                s.setFocus(s.menu);

                // This uses the same gating as screen 93, tested against the low byte of maxDays.
                if (p.gold < (p.mapPrice & 0x00FF))
                {
                    s.menu.setSelected(1);
                    s.menu.item(0).enabled = false;
                }

                s.style.opacity = 100;

                break;
            }

            case 95:
            case 98:
            {
                Player p = Game.state;
                ResultScreen s = this;
                
                p.showScreen95 = false;
                p.showScreen98 = false;
                s.style.textColor = -1;
                s.style.backgroundColor = 0xFF000000;
                s.style.flags = 65536;
                s.style.opacity = 0;
                s.theme = 1;

                s.icon = new ImageBox(s);
                s.icon.image = Game.loadImage(Game.text.villainImage);
                s.icon.setBounds(74, 28, 32, 40);

                String result;
                // Both flags were cleared above, so neither 95 nor 98 is picked again by
                // pickNextScreen.
                if (screenType == 95)
                {
                    result = Game.text.duelVillain;
                    result = Formatter.replace(result, "%s", Game.app.villainText(true), false);
                }
                else
                {
                    result = Game.text.villainConfession;
                    result = Formatter.replace(result, "%s", Game.text.relatives[p.sightedRelative]);

                    // Screen 98 clears the slot's flag as soon as it is built, before any key is
                    // pressed.
                    p.relativesHeld[p.sightedRelative] = 0;
                }

                s.messageBox = new MessageBox(s);
                s.messageBox.wrap = true;
                s.messageBox.style.font = Game.app.fonts[1];

                s.messageBox.setBounds(4, 88, 168, 104);
                s.messageBox.setText(result);

                s.setFocus(s.messageBox);

                s.style.opacity = 100;

                break;
            }

            case 96:
            {
                Player p = Game.state;
                ResultScreen s = this;
                
                p.showScreen96 = false;
                s.style.textColor = -1;
                s.style.backgroundColor = 0xFF000000;
                s.style.flags = 65536;
                s.style.opacity = 0;
                s.theme = 1;

                s.icon = new ImageBox(s);
                s.icon.image = Game.loadImage(Game.text.deliveryImage);
                s.icon.setBounds(72, 28, 32, 40);

                s.messageBox = new MessageBox(s);
                s.messageBox.wrap = true;
                s.messageBox.style.font = Game.app.fonts[1];

                String result;
                // pendingItem 1 selects the single-item text. Any other value selects the other
                // text.
                if (p.missionType == 1)
                {
                    result = Game.text.letterDelivered;
                }
                else
                {
                    result = Game.text.papersDelivered;
                }
                result = Formatter.replace(result, "%s", new String(p.cityNames[p.missionTarget]));

                s.messageBox.setText(result);
                s.messageBox.setBounds(4, 90, 168, 102);

                // These counters change when the screen is built, not on a key. Every build of
                // screen 96 adds one again.
                p.factionStanding[p.missionNation]++;
                p.itemCounts[p.missionTarget]++;

                // The id is 32 + pendingItem - 1, so pendingItem 2 gives 33. pendingItem must be
                // read here, before it is reset to 0 below.
                Game.addLogEntry((short)(32 + p.missionType - 1), p.missionTarget);
                p.missionType = 0;

                s.setFocus(s.messageBox);

                s.style.opacity = 100;

                break;
            }

            case 97:
            {
                showSummary();
                break;
            }
        }

        BaseScreen.hideHourglass();
    }

    /**
     * Keys are dropped while the dispatcher is busy, and the base handler runs only after that
     * check. Codes 131072, 8388608 and 67108864 form one group, and 16777216 and 33554432 form the
     * other. Wherever the second group is handled, it posts screen 70.
     */
    public final void onKeyPressed(int key)
    {
        if (Dispatcher.isBusy())
        {
            return;
        }

        super.onKeyPressed(key);

        switch (screenType)
        {
            case 95:
            case 98:
            {
                switch(key)
                {
                    case 131072:
                    case 8388608:
                    case 67108864:
                    {
                        Player p = Game.state;

                        if (screenType == 95)
                        {
                            // SwordfightScreen.prepare runs before the offer is stored in p.pendingMessage and
                            // before the SwordfightScreen is posted.
                            SwordfightScreen.prepare(2, 0, 0);
                            p.duelIntro = Game.app.villainText(false);

                            Dispatcher.changeState(new SwordfightScreen(2));
                        }
                        else
                        {
                        	Game.app.giveMap(1);
                            p.mode = 1;
							
							// With run false, nothing is posted here. The result only decides
							// where the loading screen leads, falling back to 70 when no dialog is
							// pending.
							int dst = pickNextScreen(false);
							if (dst >= 0)
							{
								p.mapReturn = (byte)dst;
							}
							else
							{
								p.mapReturn = 70;
							}

							Dispatcher.changeState(new VoyageScreen(null, 32));
                        }
                        
                        break;
                    }
                    
                    case 16777216:
                    case 33554432:
                    {
                        Dispatcher.changeState(new PlayScreen(70));
                        break;
                    }
                }

                break;
            }

            case 97:
            {
                switch(key)
                {
                    case 131072:
                    case 8388608:
                    case 67108864:
                    {
                        pickNextScreen(true);
                        break;
                    }
                }

                break;
            }

            case 96:
            {
                switch(key)
                {
                    case 131072:
                    case 8388608:
                    case 67108864:
                    {
                        pickNextScreen(true);
                        break;
                    }
                    
                    case 16777216:
                    case 33554432:
                    {
                        Dispatcher.changeState(new PlayScreen(70));
                        break;
                    }
                }

                break;
            }

            case 93:
            {
                switch(key)
                {
                    case 131072:
                    case 8388608:
                    case 67108864:
                    {
                        // choiceMade makes acceptance happen only once. A second confirm, any
                        // other menu choice, or a failed canUse check moves on to the next pending
                        // dialog. The same low byte of dayLimit is tested here.
                        if ((choiceMade == 0) && (menu.selected() == 0) && Game.pay(Game.state.informantPrice & 0x00FF))
                        {
                            Player p = Game.state;
                            p.cityFlags[Game.state.informantCity] |= 0x80;

                            choiceMade = 1;
                            menu.enabled = false;

                            // The message box is added to the screen only here, after acceptance,
                            // and then shows the unit's info.
                            setFocus(messageBox);

                            messageBox.setBounds(72, 60, 100, 100);
                            messageBox.setText(Game.app.portInfo(Game.state.informantCity, 0));

                            repaint();
                        }
                        else
                        {
                            pickNextScreen(true);
                        }

                        break;
                    }
                    
                    case 16777216:
                    case 33554432:
                    {
                        Dispatcher.changeState(new PlayScreen(70));
                        break;
                    }
                }

                break;
            }

            case 94:
            {
                switch(key)
                {
                    case 131072:
                    case 8388608:
                    case 67108864:
                    {
                        int item = menu.selected();

                        // Choosing item 0 while the low byte of maxDays passes canUse switches to
                        // mode 0 and loads the next dialog. Anything else just moves on.
                        if ((item == 0) && Game.pay(Game.state.mapPrice & 0x00FF))
                        {
                        	Game.app.giveMap(0);
                            Game.state.mode = 0;
							
							int dst = pickNextScreen(false);
							if (dst >= 0)
							{
								Game.state.mapReturn = (byte)dst;
							}
							else
							{
								Game.state.mapReturn = 70;
							}

							Dispatcher.changeState(new VoyageScreen(null, 32));
                        }
                        else
                        {
                            pickNextScreen(true);
                        }

                        break;
                    }
                    
                    case 16777216:
                    case 33554432:
                    {
                        Dispatcher.changeState(new PlayScreen(70));
                        break;
                    }
                }

                break;
            }

            case 92:
            {
                switch(key)
                {
                    case 131072:
                    case 8388608:
                    case 67108864:
                    {
                        int item = menu.selected();

                        if (item == 0)
                        {
                            // Only item 0 adds lastDelta to the score. Either choice then moves
                            // on.
                            Game.state.crew += Game.state.recruitsOffered;
                        }

                        pickNextScreen(true);
                        break;
                    }
                    
                    case 16777216:
                    case 33554432:
                    {
                        Dispatcher.changeState(new PlayScreen(70));
                        break;
                    }
                }

                break;
            }

            case 91:
            {
                switch(key)
                {
                    case 131072:
                    case 8388608:
                    case 67108864:
                    {
                        boolean roll = false;
                        
                        // Only phase 0 acts on the menu. Item 0 spends a day, never going below 0,
                        // and rolls 1 + random(12), which is doubled when hard is 1.
                        if (Game.state.barmaidPhase == 0)
                        {
                            int item = menu.selected();

                            if (item == 0)
                            {
                                if (Game.state.gold > 0)
                                {
                                    Game.state.gold--;
                                }

                                int delta = 1 + Game.app.random(12);
                                if (Game.state.specialty == 1)
                                {
                                    delta *= 2;
                                }

                                // The roll adds to the current unit's counter, so a counter of 4
                                // plus a roll of 7 gives 11. The sum is stored back as a short.
                                delta += Game.state.barmaidAffection[Game.state.currentCity];
                                Game.state.barmaidAffection[Game.state.currentCity] = (short)delta;
                                Game.state.barmaidPhase = 2;

                                // A total above 10 sets phase 3 and reopens screen 91 instead of
                                // moving on. Otherwise phase 2 stands and the next pending dialog
                                // follows.
                                if (delta > 10)
                                {
                                    Game.state.barmaidPhase = 3;
                                    roll = true;
                                    Dispatcher.changeState(new ResultScreen(null, 91));
                                }
                            }
                        }

                        if (!roll)
                        {
                            pickNextScreen(true);
                        }

                        break;
                    }
                    
                    case 16777216:
                    case 33554432:
                    {
                        Dispatcher.changeState(new PlayScreen(70));
                        break;
                    }
                }

                break;
            }

            case 90:
            {
                switch(key)
                {
                    case 131072:
                    case 8388608:
                    case 67108864:
                    {
                        pickNextScreen(true);
                        break;
                    }
                    
                    case 16777216:
                    case 33554432:
                    {
                        Dispatcher.changeState(new PlayScreen(70));
                        break;
                    }
                }

                break;
            }
        }
    }

    /**
     * Builds screen 91 from p.phase. Phase 1 rolls an event, phases 2 and 3 show fixed texts, and
     * phase 0 offers the stay or go menu. Any other phase leaves the message empty.
     */
    private void showMainMenu()
    {
        String result = "";

        Player p = Game.state;
        ResultScreen s = this;

        p.showScreen91 = false;

        s.style.textColor = -1;
        s.style.backgroundColor = 0xFF000000;
        s.style.flags = 65536;
        s.style.opacity = 0;

        s.theme = 1;

        s.banner = new ImageBox(s);
        s.banner.image = Game.loadImage(Game.text.barmaidImage);
        s.banner.setBounds(20, 45, 32, 40);

        messageBox = new MessageBox(s);
        messageBox.wrap = true;
        messageBox.style.font = Game.app.fonts[1];
        messageBox.setBounds(72, 8, 100, 184);
        messageBox.setText(result);

        switch(p.barmaidPhase)
        {
            case 1:
            {
                // A zero from random(3) shows the nothing text. Any other value picks a trader.
                if (Game.app.random(3) == 0)
                {
                    result = Game.text.barmaidNoNews;

                    messageBox.setText(result);
                }
                else
                {
                    String mask = Game.text.barmaidNews;

                    int trader;
                    // The draw repeats until it differs from the current unit's index.
                    while ((trader = Game.app.random(Game.state.cityCount - 1)) == Game.state.currentCity) {}

                    // The trader gets bit 0x80 and the current unit loses bit 0x20.
                    p.cityFlags[trader] |= 0x80;
                    p.cityFlags[Game.state.currentCity] &= ~0x20;
                    
                    result = Formatter.replace(mask, "%s", Game.placeName(trader));
                    
                    messageBox.setText(result);
                }

                break;
            }

            case 2:
            {
                result = Game.text.barmaidEvening;
                messageBox.setText(result);
                break;
            }

            case 3:
            {
                result = Game.text.barmaidInformant;
                messageBox.setText(result);
                break;
            }

            case 0:
            {
        		messageBox.setBounds(72, 8, 100, 120);
                result = Game.text.barmaidAsks;
                messageBox.setText(result);

                menu = new OptionMenu(s);
                menu.setCircular(true);
                menu.setBounds(4, 150, 168, 42);

                menu.style.font = Game.app.fonts[1];
                menu.style.selectedColor = 0xFFFF0000;
                menu.style.unselectedColor = 0xFFFFFFFF;

                // Stay is listed first with value 1, and go is listed second with value 0. onKey
                // spends a day and rolls only for item 0, so the values and that test must stay in
                // step.
                menu.addItem(Game.text.barmaidDecline, 1);
                menu.addItem(Game.text.barmaidDrink, 0);

                menu.layout();

                s.setFocus(menu);

                break;
            }
        }
    }

    /**
     * Returns the next dialog to show, or -1.
     */
    private int pickNextScreen(boolean run)
    {
        // Dialogs are checked from 90 to 98, and the first with its flag set wins, so lower
        // numbers take priority.
        int next = -1;

        for (int i = 90; i <= 98; i++)
        {
            switch (i)
            {
                case 90: if (Game.state.showScreen90) next = 90; break;
                case 91: if (Game.state.showScreen91) next = 91; break;
                case 92: if (Game.state.showScreen92) next = 92; break;
                case 93: if (Game.state.showScreen93) next = 93; break;
                case 94: if (Game.state.showScreen94) next = 94; break;
                case 95: if (Game.state.showScreen95) next = 95; break;
                case 96: if (Game.state.showScreen96) next = 96; break;
                // Screen 97 is skipped while it is the current screen, because showSummary leaves
                // its flag set.
                case 97: if (screenType != 97) { if (Game.state.showScreen97) next = 97; } break;
                case 98: if (Game.state.showScreen98) next = 98; break;
            }

            if (next >= 0)
            {
                break;
            }
        }

        // With run true, the chosen dialog is posted, or screen 70 when none is pending. The
        // index, or -1, is returned either way.
        if (run)
        {
            if (next >= 0)
            {
                Dispatcher.changeState(new ResultScreen(null, next));
            }
            else
            {
                Dispatcher.changeState(new PlayScreen(70));
            }
        }

        return next;
    }

    /**
     * Builds screen 97. Its header text is passed to Game.refresh with -1, after buildScreen's own
     * refresh.
     */
    private void showSummary()
    {
        final Player p = Game.state;

        Game.setSoftKeys(Game.text.keySelect, -1);

        style.textColor = -1;
        style.backgroundColor = 0xFF000000;
        style.flags = 65536;
        style.opacity = 0;

        theme = 1;

        // Title.
        header = new TextLabel(this);
        header.setBounds(20, 6, 136, 20);
        header.style.font = Game.app.fonts[2];
        header.setText(Game.text.tavernNews);

        // Story summary.
        String s = "";

        int idx;
        // Entries are listed newest first.
        for (idx = p.logCount - 1; idx >= 0; idx--)
        {
            // The kind is masked to six bits, so Table.visibleLimits is indexed from 0 to 63. An
            // entry is listed only when its kind exceeds its own limit.
            int type = p.logEntries[idx][1] & 0x3f;

            // Do not show trivial events.
            if (type > Table.visibleLimits[type])
            {
                s += Game.app.logText(97, idx);
                s += "\n";
            }
        }
        // A separator always ends the text, so an empty log still shows it.
        s += "  ---  ";

        messageBox = new MessageBox(this);
        messageBox.style.font = Game.app.fonts[1];
        messageBox.wrap = true;
        messageBox.style.flags = 0;

        messageBox.setBounds(20, 26, 136, 160);
        messageBox.setText(s);

        setFocus(messageBox);

        style.opacity = 100;
    }
}

/*
 * Shows one of the tavern dialogs, chosen by a type number from 90 to 98, reading and changing the
 * shared Player in Game.state as it goes. The constructor only records the type. buildScreen then
 * creates the widgets for that type, handing 91 to showBarmaid and 97 to showNews, and
 * onKeyPressed acts on keys by branching on the same type. Building a dialog clears its show flag
 * in Player, except for 97, so pickNextScreen can scan the flags from 90 to 98 and chain to the
 * lowest one still pending, or to PlayScreen 70 when none is left. Some confirm paths open a
 * SwordfightScreen or VoyageScreen instead, and store the next pending dialog in mapReturn so the
 * map screen can lead back to it.
 */
package unnamed;

/**
 * The tavern's dialogs.
 */
public final class ResultScreen extends BaseScreen
{
    /**
     * Created only by showNews, as the title of screen 97.
     */
    private TextLabel header;
    /**
     * Built by each of the known types, including 91 through showBarmaid and 97 through showNews.
     * Screen 93 later reuses it to show the port info once the offer is accepted.
     */
    private MessageBox messageBox;
    /**
     * Created for 92, 93 and 94, and for 91 only in phase 0. onKeyPressed reads it only in those
     * same cases, so other types can leave it null.
     */
    private OptionMenu menu;
    /**
     * Set by 95, 98 and 96, which place their picture at the top centre with the text below it.
     */
    private ImageBox icon;
    /**
     * Set by 90 to 94, which place the picture beside or below their text.
     */
    private ImageBox portrait;

    /**
     * Set once in the constructor. It selects the branch in both buildScreen and onKeyPressed, and
     * pickNextScreen reads it so that screen 97 does not pick itself.
     */
    private int screenType;

    /**
     * Used only by screen 93: 0 until the offer is accepted, then 1, so a second confirm moves on
     * instead of charging again.
     */
    private byte choiceMade;

    /**
     * Builds no widgets yet. buildScreen creates them from type, which selects one of the dialogs 90
     * to 98, with 95 and 98 sharing one layout.
     */
    public ResultScreen(Context parent, int type)
    {
        // The parent argument is not forwarded, and the base screen gets null.
        super(null);
        Flags.busy = true;
        Display.refresh();

        screenType = type;

        // Widgets a type does not build stay null here. onKeyPressed touches menu only for the
        // types, and the 91 phase, that create one.
        header = null;
        messageBox = null;
        menu = null;
        icon = null;
        portrait = null;
    }

    /**
     * Every case except 97 clears its own show flag first, so a later pickNextScreen does not
     * choose the same dialog again. Opacity stays 0 while widgets are set up and is raised to 100
     * last, except in 91. A type outside 90 to 98 builds no widgets and only refreshes.
     */
    public final void buildScreen()
    {
        // Sets the select and back soft keys for all types. showNews replaces them later for 97,
        // because it runs after this call.
        Game.setSoftKeys(Game.text.keySelect, Game.text.keyBack);

        // There is no default branch, so an unknown type builds nothing and drops straight through
        // to hideHourglass.
        switch (screenType)
        {
            case 90:
            {
                Player p = Game.state;
                
                p.showScreen90 = false;
                // White text on an opaque black background. Each dialog repeats the same style
                // block before it adds its widgets.
                this.style.textColor = -1;
                this.style.backgroundColor = 0xFF000000;
                this.style.flags = 65536;
                this.style.opacity = 0;
                this.theme = 1;

                this.portrait = new ImageBox(this);
                this.portrait.image = Game.loadImage(Game.text.keeperImage);
                this.portrait.setBounds(72, 132, 32, 40);

                // Match the last log entry against friendly text.
                short kind = 0;
                short param = 0;

                // Starts at the newest log entry. With an empty log idx is -1, kind stays 0, and
                // the default text is chosen.
                int idx = p.logCount - 1;
                if (idx >= 0)
                {
                    kind = p.logEntries[idx][1];
                }

                // A newest entry of kind 1 is stepped over once, so a visit logged on arrival does
                // not hide the event before it. For example, kinds 3 then 1 at indexes 0 and 1 end
                // on the 3.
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

                // Walks back past the raw kinds 9 to 21 and 27 and above, which have no tavern
                // text. Because the test is idx > 0, entry 0 ends the walk whatever its kind, and
                // it then reaches the switch as it is.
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

                // A kind 1 entry about the current city is not reported. It falls through to the
                // default text, just like an empty log.
                if ((idx >= 0) && ((kind != 1) || (p.logEntries[idx][2] != p.currentCity)))
                {
                    // Column 2 holds the entry's parameter, and the mask keeps only the low six
                    // bits of the kind for the switch. That means kind values from 0 to 63 reach
                    // the case labels.
                    param = p.logEntries[idx][2];
                    kind &= 0x3f;
                }
                else
                {
                    // Both are reset so the switch falls to the default text and no parameter is
                    // read.
                    kind = 0;
                    param = 0;
                }

                String result;
                switch (kind)
                {
                    case 1:
                        // param indexes cityNames directly, and the name is trimmed before it is
                        // put into the text.
                        result = Formatter.replace(Game.text.tavernRecentVisit, "%s", new String(p.cityNames[param]).trim());
                        break;
                
                    case 2:
                        result = Game.text.tavernRecentTitle;
                        break;

                    case 3:        
                        result = Formatter.replace(Game.text.tavernRecentCapture, "%s", new String(p.cityNames[param]).trim());
                        break;

                    case 4:
                        // param packs two values, param / 16 and its low four bits. For example,
                        // param 37 gives 2 and 5. Language 1 uses localName, and other languages
                        // use singularName here but pluralName in cases 5 and 6.
                        result = Formatter.replace(Game.text.tavernRecentIntercept, "%s", (Game.language == 1) ? Game.app.localName(param / 16, param & 0x0F) : Game.app.singularName(param / 16, param & 0x0F));
                        break;

                    case 5:
                        result = Formatter.replace(Game.text.tavernRecentSink, "%s", (Game.language == 1) ? Game.app.localName(param / 16, param & 0x0F) : Game.app.pluralName(param / 16, param & 0x0F));
                        break;

                    case 6:
                        result = Formatter.replace(Game.text.tavernRecentDuel, "%s", (Game.language == 1) ? Game.app.localName(param / 16, param & 0x0F) : Game.app.pluralName(param / 16, param & 0x0F));
                        break;

                    case 7:
                        result = Game.text.tavernRecentLostTreasure;
                        break;

                    case 8:
                        result = Game.text.tavernRecentBuriedTreasure;
                        break;

                    case 22:
                        // The upper bits pick the city name and the low two bits pick the nation.
                        // For example, param 13 gives city 3 and nation 1.
                        result = Formatter.replace(Game.text.tavernRecentCrowns, "%s", new String(p.cityNames[param >> 2]).trim());
                        result = Formatter.replace(result, "%s", Game.text.countryNames[param & 0x03]);
                        break;

                    case 23:
                        // param is a city index, as in cases 1 and 3.
                        result = Formatter.replace(Game.text.tavernRecentAttackFailed, "%s", new String(p.cityNames[param]).trim());
                        break;

                    case 24:
                        result = Game.text.tavernRecentTreasureFleet;
                        break;

                    case 25:
                        result = Game.text.tavernRecentSilverTrain;
                        break;

                    case 26:
                        // param indexes the relatives text table, as sightedRelative does for
                        // screen 98.
                        result = Formatter.replace(Game.text.tavernRecentRescue, "%s", Game.text.relatives[param]);
                        break;

                    default:
                        // Covers kind 0, meaning an empty log or a reset entry, and any masked
                        // kind that has no case of its own.
                        result = Game.text.tavernAmbitions;
                        break;
                }
                // The keeper's opening line goes in front of whichever event text was chosen.
                result = Game.text.tavernKeeperListens + result;

                Game.app.update();

                // Count the nations with a bounty on the player, and list them.
                int i;
                short bounties = 0;
                // Only the first four nations are read. A negative standing means a bounty.
                for (i = 0; i < 4; i++)
                {
                    if (p.factionStanding[i] < 0)
                    {
                        bounties++;
                    }
                }

                // With no negative standing, the silent text ends the message and no offers are
                // listed.
                if (bounties == 0)
                {
                    result += Game.text.tavernKeeperSilent;
                }
                else
                {
                    // One offer line is added per negative nation, in nation order 0 to 3, each
                    // from its own bountyOffers entry.
                    result += Game.text.tavernKeeperHeard;
                    for (i = 0; i < 4; i++)
                    {
                        if (p.factionStanding[i] < 0)
                        {
                            // Each bounty shows its magnitude times 250, so 3 gives 750.
                            // factionStanding is a byte, so the product never passes 32000.
                            int bounty = Math.abs(p.factionStanding[i]) * 250;
                            result += Formatter.replace(Game.text.bountyOffers[i], "%s", Integer.toString(bounty));
                        }
                    }
                }

                // The text box fills the upper area, and the keeper's portrait sits below it.
                this.messageBox = new MessageBox(this);
                this.messageBox.wrap = true;
                this.messageBox.style.textColor = -1;
                this.messageBox.style.font = Game.app.fonts[1];
                this.messageBox.setBounds(4, 8, 168, 100);
                this.messageBox.setText(result);

                // Screen 90 has no menu, so keys go to the message box, and onKeyPressed only
                // moves on or leaves.
                this.setFocus(this.messageBox);

                // Of all the dialogs built here, only screen 90 starts the tavern tune.
                Game.app.playMusic(Game.app.tavernTune, -1, true);

                // Opacity goes up only after the text and widgets are in place.
                this.style.opacity = 100;

                break;
            }

            case 91:
            {
                showBarmaid();
                break;
            }

            case 92:
            {
                Player p = Game.state;
                
                p.showScreen92 = false;
                this.style.textColor = -1;
                this.style.backgroundColor = 0xFF000000;
                this.style.flags = 65536;
                this.style.opacity = 0;
                this.theme = 1;

                this.portrait = new ImageBox(this);
                // Picture at the lower left, with the accept and refuse menu to its right.
                this.portrait.image = Game.loadImage(Game.text.recruitsImage);
                this.portrait.setBounds(20, 130, 32, 40);

                this.messageBox = new MessageBox(this);
                this.messageBox.wrap = true;
                this.messageBox.style.font = Game.app.fonts[1];
                this.messageBox.setBounds(4, 8, 168, 110);

                // The offer text is filled with fame, the title held with recruitsNation, the
                // captain's name and the number offered, in that order.
                String result = Formatter.replace(Game.text.tavernRecruits, "%s", Game.app.fameText());
                result = Formatter.replace(result, "%s", Game.titleName(p.factionTitles[p.recruitsNation]));
                result = Formatter.replace(result, "%s", Game.captainName());
                result = Formatter.replace(result, "%s", p.recruitsOffered + "");

                this.messageBox.setText(result);

                // Accept carries value 0 and refuse value 1. onKeyPressed adds the recruits only
                // when selected() returns 0.
                this.menu = new OptionMenu(this);
                this.menu.setCircular(true);
                this.menu.setBounds(72, 150, 100, 42);
                this.menu.style.font = Game.app.fonts[1];
                this.menu.style.backgroundColor = 0xFF000000;
                this.menu.style.selectedColor = 0xFFFF0000;
                this.menu.style.unselectedColor = 0xFFFFFFFF;
                this.menu.addItem(Game.text.recruitAccept, 0);
                this.menu.addItem(Game.text.recruitRefuse, 1);
                this.menu.layout();

                // The menu takes the keys, so the choice can be changed before confirming.
                this.setFocus(this.menu);

                this.style.opacity = 100;

                break;
            }

            case 93:
            {
                Player p = Game.state;
                
                p.showScreen93 = false;
                this.style.textColor = -1;
                this.style.backgroundColor = 0xFF000000;
                this.style.flags = 65536;
                this.style.opacity = 0;
                this.theme = 1;

                this.portrait = new ImageBox(this);
                this.portrait.image = Game.loadImage(Game.text.informantImage);
                // Picture on the left, with the offer text and the menu in the column to its
                // right.
                this.portrait.setBounds(20, 80, 32, 40);

                this.messageBox = new MessageBox(this);
                this.messageBox.wrap = true;
                this.messageBox.style.font = Game.app.fonts[1];

                // The city name is trimmed. Only the low byte of informantPrice is shown.
                String result = Formatter.replace(Game.text.informantOffer, "%s", new String(p.cityNames[p.informantCity]).trim());
                result = Formatter.replace(result, "%s", (p.informantPrice & 0x00FF) + "");

                // Narrow box beside the portrait, ending just above the menu at y 150.
                this.messageBox.setBounds(72, 8, 100, 140);
                this.messageBox.setText(result);

                this.menu = new OptionMenu(this);
                this.menu.setCircular(true);
                this.menu.setBounds(72, 150, 100, 42);
                this.menu.style.font = Game.app.fonts[1];
                this.menu.style.backgroundColor = 0xFF000000;
                this.menu.style.selectedColor = 0xFFFF0000;
                this.menu.style.unselectedColor = 0xFFCCCCCC;
                // Yes carries value 0, which is the only value that onKeyPressed lets pay.
                this.menu.addItem(Game.text.textYes, 0);
                this.menu.addItem(Game.text.textReconsider, 1);
                this.menu.layout();

                this.setFocus(this.menu);

                // This reset lets the first confirm in onKeyPressed accept the offer.
                this.choiceMade = 0;

                // While gold is below the low byte of informantPrice, "yes" is disabled and "no" is
                // preselected.
                if (p.gold < (p.informantPrice & 0x00FF))
                {
                    this.menu.setSelected(1);
                    this.menu.item(0).enabled = false;
                }

                // The gold check above runs before the dialog becomes visible, so it never appears
                // with an affordable-looking "yes" that is then disabled.
                this.style.opacity = 100;

                break;
            }

            case 94:
            {
                Player p = Game.state;
                
                p.showScreen94 = false;
                this.style.textColor = -1;
                this.style.backgroundColor = 0xFF000000;
                this.style.flags = 65536;
                this.style.opacity = 0;
                this.theme = 1;

                this.portrait = new ImageBox(this);
                // Mirrors screen 93: the picture is on the right, and the text and menu sit in the
                // left column.
                this.portrait.image = Game.loadImage(Game.text.mapSellerImage);
                this.portrait.setBounds(124, 80, 32, 40);

                this.messageBox = new MessageBox(this);
                this.messageBox.style.font = Game.app.fonts[1];

                // The same low byte of mapPrice is shown here, tested below and charged in
                // onKeyPressed.
                String result = Formatter.replace(Game.text.mapSellerOffer, "%s", (p.mapPrice & 0x00FF) + "");

                this.messageBox.setText(result);
                this.messageBox.setBounds(4, 8, 102, 140);

                this.menu = new OptionMenu(this);
                this.menu.setCircular(true);
                this.menu.setBounds(4, 150, 100, 42);
                this.menu.style.font = Game.app.fonts[1];
                this.menu.style.backgroundColor = 0xFF000000;
                this.menu.style.selectedColor = 0xFFFF0000;
                this.menu.style.unselectedColor = 0xFFCCCCCC;
                // Yes is value 0, and only it can lead to paying for the map.
                this.menu.addItem(Game.text.textYes, 0);
                this.menu.addItem(Game.text.textReconsider, 1);
                this.menu.layout();

                this.setFocus(this.menu);

                // This uses the same gating as screen 93, tested against the low byte of mapPrice.
                if (p.gold < (p.mapPrice & 0x00FF))
                {
                    this.menu.setSelected(1);
                    this.menu.item(0).enabled = false;
                }

                this.style.opacity = 100;

                break;
            }

            case 95:
            case 98:
            {
                Player p = Game.state;
                
                // Both flags are cleared whichever of the two is built, so after either one
                // pickNextScreen offers neither.
                p.showScreen95 = false;
                p.showScreen98 = false;
                this.style.textColor = -1;
                this.style.backgroundColor = 0xFF000000;
                this.style.flags = 65536;
                this.style.opacity = 0;
                this.theme = 1;

                this.icon = new ImageBox(this);
                this.icon.image = Game.loadImage(Game.text.villainImage);
                this.icon.setBounds(74, 28, 32, 40);

                String result;
                // 95 fills the villain text with villainText(true). 98 names the relative at
                // sightedRelative.
                if (screenType == 95)
                {
                    result = Game.text.duelVillain;
                    result = Formatter.replace(result, "%s", Game.app.villainText(true));
                }
                else
                {
                    result = Game.text.villainConfession;
                    result = Formatter.replace(result, "%s", Game.text.relatives[p.sightedRelative]);

                    // Screen 98 clears the relative's held flag as soon as it is built, before any key is
                    // pressed.
                    p.relativesHeld[p.sightedRelative] = 0;
                }

                this.messageBox = new MessageBox(this);
                this.messageBox.wrap = true;
                this.messageBox.style.font = Game.app.fonts[1];

                // The text sits below the villain's picture and fills the rest of the screen
                // height.
                this.messageBox.setBounds(4, 88, 168, 104);
                this.messageBox.setText(result);

                // No menu is built, so the confirm and back keys in onKeyPressed decide between
                // the next step and leaving.
                this.setFocus(this.messageBox);

                this.style.opacity = 100;

                break;
            }

            case 96:
            {
                Player p = Game.state;
                
                p.showScreen96 = false;
                this.style.textColor = -1;
                this.style.backgroundColor = 0xFF000000;
                this.style.flags = 65536;
                this.style.opacity = 0;
                this.theme = 1;

                this.icon = new ImageBox(this);
                this.icon.image = Game.loadImage(Game.text.deliveryImage);
                this.icon.setBounds(72, 28, 32, 40);

                this.messageBox = new MessageBox(this);
                this.messageBox.wrap = true;
                this.messageBox.style.font = Game.app.fonts[1];

                // This text is chosen before missionType is cleared further down.
                String result;
                // missionType 1 selects the letter text. Any other value selects the papers
                // text.
                if (p.missionType == 1)
                {
                    result = Game.text.letterDelivered;
                }
                else
                {
                    result = Game.text.papersDelivered;
                }
                // missionTarget indexes cityNames here, and also itemCounts and the log entry
                // below.
                result = Formatter.replace(result, "%s", new String(p.cityNames[p.missionTarget]));

                this.messageBox.setText(result);
                this.messageBox.setBounds(4, 90, 168, 102);

                // The rewards are applied while the dialog is built, so they stay even if the
                // player leaves with the back keys.
                p.factionStanding[p.missionNation]++;
                p.itemCounts[p.missionTarget]++;

                // The log kind is 32 + missionType - 1, so missionType 2 gives 33. missionType must be
                // read here, before it is reset to 0 below.
                Game.addLogEntry((short)(32 + p.missionType - 1), p.missionTarget);
                // Clearing the mission here means that rebuilding this screen later would choose
                // the papers text and log kind 31.
                p.missionType = 0;

                // Like 90, this dialog has only text, so the focus goes to the message box.
                this.setFocus(this.messageBox);

                this.style.opacity = 100;

                break;
            }

            case 97:
            {
                showNews();
                break;
            }
        }

        // Runs after whichever branch ran, including an unknown type that built nothing.
        BaseScreen.hideHourglass();
    }

    /**
     * Drops every key while the Dispatcher is busy, and otherwise passes the key to the base
     * screen before acting on it. Of the key codes, one group of three advances the dialog and one
     * group of two returns to PlayScreen 70. Screen 97 handles only the group of three.
     */
    public final void onKeyPressed(int key)
    {
        if (Dispatcher.isBusy())
        {
            return;
        }

        // The base handler sees the key first, and only after it does the dialog's own branch run.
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
                            // SwordfightScreen.prepare runs before the duel intro is stored in p.duelIntro and
                            // before the SwordfightScreen is posted.
                            SwordfightScreen.prepare(2, 0, 0);
                            p.duelIntro = Game.app.villainText(false);

                            // The argument 2 matches the first argument given to prepare just
                            // above.
                            Dispatcher.changeState(new SwordfightScreen(2));
                        }
                        else
                        {
                        	// Screen 98 gives map 1 and sets mode 1, while the paid path of screen
                        	// 94 gives map 0 and mode 0. Both then open the same VoyageScreen.
                        	Game.app.giveMap(1);
                            p.mode = 1;
							
							// With open false, nothing is posted here. The result only decides
							// where the map screen leads, falling back to 70 when no dialog is
							// pending.
							int next = pickNextScreen(false);
							if (next >= 0)
							{
								p.mapReturn = (byte)next;
							}
							else
							{
								p.mapReturn = 70;
							}

							// The state changes to the map screen. mapReturn, set just above,
							// records where it should lead next.
							Dispatcher.changeState(new VoyageScreen(null, 32));
                        }
                        
                        break;
                    }
                    
                    case 16777216:
                    case 33554432:
                    {
                        // Leaving this way skips the duel or map. The show flags were already
                        // cleared when the dialog was built.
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
                        // There is no back branch here, which matches the empty right soft key
                        // that showNews sets.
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
                        // other menu choice, or a failed pay check moves on to the next pending
                        // dialog. The same low byte of informantPrice is tested here.
                        if ((choiceMade == 0) && (menu.selected() == 0) && Game.pay(Game.state.informantPrice & 0x00FF))
                        {
                            Player p = Game.state;
                            // Sets bit 0x80 on the informant's city, the same bit the barmaid's
                            // news sets on a city.
                            p.cityFlags[Game.state.informantCity] |= 0x80;

                            choiceMade = 1;
                            // The menu is switched off so the keys no longer reach it. With
                            // choiceMade now 1, the next confirm moves on.
                            menu.enabled = false;

                            // The message box gets the focus only here, after acceptance,
                            // and then shows the city's info.
                            setFocus(messageBox);

                            messageBox.setBounds(72, 60, 100, 100);
                            messageBox.setText(Game.app.portInfo(Game.state.informantCity, 0));

                            // The screen stays open and only repaints with the port info. No state
                            // change is posted.
                            repaint();
                        }
                        else
                        {
                            // Also reached after acceptance, because choiceMade is then 1.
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
                        // The menu value is read before paying, so a refusal never calls Game.pay.
                        int item = menu.selected();

                        // Choosing item 0 and paying the low byte of mapPrice gives the buried-treasure
                        // map via giveMap(0), sets mode 0 and opens the map screen; mapReturn holds
                        // the next dialog, or 70. Anything else just moves on.
                        if ((item == 0) && Game.pay(Game.state.mapPrice & 0x00FF))
                        {
                        	Game.app.giveMap(0);
                            Game.state.mode = 0;
							
							int next = pickNextScreen(false);
							if (next >= 0)
							{
								Game.state.mapReturn = (byte)next;
							}
							else
							{
								Game.state.mapReturn = 70;
							}

							// Only reached after Game.pay succeeds with item 0 selected.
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

                        // Any other value adds nothing, and the dialog still moves on below.
                        if (item == 0)
                        {
                            // Only item 0 adds recruitsOffered to the crew. Either choice then moves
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
                        // This stops two state changes being posted: once screen 91 has been
                        // reopened, pickNextScreen must not post another screen.
                        boolean reopened = false;
                        
                        // Only phase 0 acts on the menu. Item 0 spends one gold, never going below 0,
                        // and rolls 1 + random(12), which is doubled when specialty is 1 (charm).
                        if (Game.state.barmaidPhase == 0)
                        {
                            int item = menu.selected();

                            if (item == 0)
                            {
                                if (Game.state.gold > 0)
                                {
                                    Game.state.gold--;
                                }

                                int affection = 1 + Game.app.random(12);
                                if (Game.state.specialty == 1)
                                {
                                    affection *= 2;
                                }

                                // The roll adds to the current city's affection, so an affection of 4
                                // plus a roll of 7 gives 11. The sum is stored back as a short.
                                affection += Game.state.barmaidAffection[Game.state.currentCity];
                                Game.state.barmaidAffection[Game.state.currentCity] = (short)affection;
                                // Phase 2 is the default result, and only a total above 10
                                // upgrades it to 3. For example, 4 plus a roll of 7 gives 11,
                                // which gives phase 3 and a reopened 91 showing the informant
                                // text. A total of exactly 10 stays at phase 2.
                                Game.state.barmaidPhase = 2;

                                if (affection > 10)
                                {
                                    Game.state.barmaidPhase = 3;
                                    reopened = true;
                                    // The new screen clears showScreen91 again in showBarmaid and
                                    // shows the phase 3 text.
                                    Dispatcher.changeState(new ResultScreen(null, 91));
                                }
                            }
                        }

                        // Also reached in phases 1 to 3, where there is no menu and confirm just
                        // moves on.
                        if (!reopened)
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
     * Builds screen 91 from p.barmaidPhase. Phase 1 tells a city's news, phases 2 and 3 show fixed
     * texts, and phase 0 offers the decline or drink menu. Any other phase leaves the message empty.
     */
    private void showBarmaid()
    {
        // Starts empty, so an unknown phase shows an empty box.
        String result = "";

        Player p = Game.state;

        // Cleared on every build, including the reopen posted from onKeyPressed with phase 3.
        p.showScreen91 = false;

        this.style.textColor = -1;
        this.style.backgroundColor = 0xFF000000;
        this.style.flags = 65536;
        this.style.opacity = 0;

        this.theme = 1;

        this.portrait = new ImageBox(this);
        this.portrait.image = Game.loadImage(Game.text.barmaidImage);
        this.portrait.setBounds(20, 45, 32, 40);

        messageBox = new MessageBox(this);
        messageBox.wrap = true;
        messageBox.style.font = Game.app.fonts[1];
        // The tall box suits the text-only phases. Phase 0 shrinks it below so the menu at y 150
        // fits.
        messageBox.setBounds(72, 8, 100, 184);
        messageBox.setText(result);

        switch(p.barmaidPhase)
        {
            case 1:
            {
                // A zero from random(3) shows the nothing text. Any other value picks a city.
                if (Game.app.random(3) == 0)
                {
                    result = Game.text.barmaidNoNews;

                    messageBox.setText(result);
                }
                else
                {
                    String mask = Game.text.barmaidNews;

                    int city;
                    // The draw repeats until it differs from the current city's index.
                    while ((city = Game.app.random(Game.state.cityCount - 1)) == Game.state.currentCity) {}

                    // The city gets bit 0x80 and the current city loses bit 0x20.
                    p.cityFlags[city] |= 0x80;
                    p.cityFlags[Game.state.currentCity] &= ~0x20;
                    
                    // Uses placeName for the city rather than the trimmed cityNames text used by
                    // the other dialogs.
                    result = Formatter.replace(mask, "%s", Game.placeName(city));
                    
                    messageBox.setText(result);
                }

                break;
            }

            case 2:
            {
                // Shown when a drink roll did not push the affection above 10.
                result = Game.text.barmaidEvening;
                messageBox.setText(result);
                break;
            }

            case 3:
            {
                // Only reached when onKeyPressed sets phase 3 and reopens this screen.
                result = Game.text.barmaidInformant;
                messageBox.setText(result);
                break;
            }

            case 0:
            {
        		// Height 120 ends the text at y 128, which leaves room for the menu that starts at
        		// y 150.
        		messageBox.setBounds(72, 8, 100, 120);
                result = Game.text.barmaidAsks;
                messageBox.setText(result);

                menu = new OptionMenu(this);
                menu.setCircular(true);
                menu.setBounds(4, 150, 168, 42);

                menu.style.font = Game.app.fonts[1];
                menu.style.selectedColor = 0xFFFF0000;
                menu.style.unselectedColor = 0xFFFFFFFF;

                // Decline is listed first with value 1, and drink second with value 0. onKeyPressed
                // spends a gold and rolls only for item 0, so the values and that test must stay in
                // step.
                menu.addItem(Game.text.barmaidDecline, 1);
                menu.addItem(Game.text.barmaidDrink, 0);

                menu.layout();

                // In phase 0 the menu takes the keys. The other phases leave no focus set here.
                this.setFocus(menu);

                break;
            }
        }
    }

    /**
     * Returns the next dialog to show, or -1.
     */
    private int pickNextScreen(boolean open)
    {
        // -1 means no dialog is pending.
        int next = -1;

        // Scans in ascending order and stops at the first set flag, so the lowest number wins. If
        // 92 and 96 are both pending, 92 is chosen.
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
                // Screen 97 is skipped while it is the current screen, because showNews leaves
                // its flag set.
                case 97: if (screenType != 97) { if (Game.state.showScreen97) next = 97; } break;
                case 98: if (Game.state.showScreen98) next = 98; break;
            }

            if (next >= 0)
            {
                break;
            }
        }

        // With open true, the chosen dialog is posted, or screen 70 when none is pending. The
        // index, or -1, is returned either way.
        if (open)
        {
            if (next >= 0)
            {
                // Each chained dialog is a new ResultScreen, which clears its own flag when built,
                // so the chain moves forward.
                Dispatcher.changeState(new ResultScreen(null, next));
            }
            else
            {
                // With nothing pending, the tavern ends at PlayScreen 70.
                Dispatcher.changeState(new PlayScreen(70));
            }
        }

        // The map paths call this with open false and store the result in mapReturn.
        return next;
    }

    /**
     * Builds screen 97. It calls Game.setSoftKeys(OK, none), after buildScreen's own
     * setSoftKeys.
     */
    private void showNews()
    {
        final Player p = Game.state;

        // The right soft key is set to -1, and onKeyPressed has no back branch for 97.
        Game.setSoftKeys(Game.text.keySelect, -1);

        style.textColor = -1;
        style.backgroundColor = 0xFF000000;
        style.flags = 65536;
        style.opacity = 0;

        theme = 1;

        // Title.
        header = new TextLabel(this);
        // The title runs across the top, and the news box starts just below it at y 26.
        header.setBounds(20, 6, 136, 20);
        header.style.font = Game.app.fonts[2];
        header.setText(Game.text.tavernNews);

        // Story summary.
        String news = "";

        int idx;
        // Walks from the newest entry to the oldest, so recent events are listed first.
        for (idx = p.logCount - 1; idx >= 0; idx--)
        {
            // The masked kind, from 0 to 63, indexes visibleLimits.
            int kind = p.logEntries[idx][1] & 0x3f;

            // Do not show trivial events.
            if (kind > Table.visibleLimits[kind])
            {
                news += Game.app.logText(97, idx);
                news += "\n";
            }
        }
        // The marker is added even when no entry passed, so an empty log shows only the marker.
        news += "  ---  ";

        messageBox = new MessageBox(this);
        messageBox.style.font = Game.app.fonts[1];
        messageBox.wrap = true;
        // Unlike the screen's own style, this box clears its flags to 0.
        messageBox.style.flags = 0;

        messageBox.setBounds(20, 26, 136, 160);
        messageBox.setText(news);

        // Focus goes to the news box, since no menu is built.
        setFocus(messageBox);

        style.opacity = 100;
    }
}

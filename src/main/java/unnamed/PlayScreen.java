package unnamed;

/**
 * The port town of Game.state.currentCity (70), where play starts: the town's name, what is known
 * of it, and a menu of the tavern, the governor's house and the way to sea. The town's trade, bank
 * and shipyard are not part of this game.
 */
public final class PlayScreen extends BaseScreen {
    private MessageBox info;
    private OptionMenu menu;
    /** The governor's mission on offer (1 to 4, 0 for none), its town and its pirate. */
    private int offer;
    private int offerTarget;
    private short offerItem;

    public PlayScreen(int id) {
        super(null);
        Flags.busy = true;
        Display.refresh();
    }

    public void buildScreen() {
        Game.setSoftKeys(Game.text.keySelect, -1);
        Game.state.gameMode = 0;
        int city = Game.state.currentCity;
        theme = 1;
        style.textColor = -1;
        style.flags = 65536;
        style.opacity = 0;
        TextLabel name = new TextLabel(this);
        name.style.font = Game.app.fonts[2];
        name.setBounds(0, 10, 176, 16);
        name.setText(Game.placeName(city).trim());
        info = new MessageBox(this);
        info.style.font = Game.app.fonts[1];
        info.setBounds(8, 34, 160, 96);
        info.setText(Game.app.portInfo(city, 0));
        menu = new OptionMenu(this);
        menu.setCircular(true);
        menu.setBounds(8, 140, 160, 56);
        menu.style.font = Game.app.fonts[1];
        menu.style.selectedColor = 0xFFFF0000;
        menu.addItem(Game.text.townTavern, 1);
        menu.addItem(Game.text.townGovernor, 2);
        menu.addItem(Game.text.townLeave, 0);
        menu.layout();
        setFocus(menu);
        BaseScreen.hideHourglass();
    }

    public void onKeyPressed(int key) {
        super.onKeyPressed(key);
        if (key != 131072 && key != 8388608 && key != 67108864) {
            return;
        }
        Player p = Game.state;
        switch (menu.selected()) {
            case 0: {
                p.shipX = p.cityX[p.currentCity];
                p.shipY = p.cityY[p.currentCity];
                p.daysAtSea = 0;
                // With a low morale, some men stay ashore (39); enough to sail a ship stay aboard.
                int missing = p.morale <= 1 ? Game.app.random(p.crew / 4) : 0;
                if (missing > 0 && p.crew - missing >= 8) {
                    p.extraCrew = (short) missing;
                    p.crew -= missing;
                    Dispatcher.changeState(new VoyageScreen(null, 39));
                } else {
                    Dispatcher.changeState(new ResumeScreen(0));
                }
                break;
            }
            case 1:
                enterTavern();
                break;
            case 2:
                visitGovernor();
                break;
            case 5:
                // The mission accepted: the giver's town, its destination, and the log row of it.
                p.missionType = (short) offer;
                p.missionCity = p.currentCity;
                p.missionTarget = (short) offerTarget;
                p.missionNation = p.cityFaction[p.currentCity];
                if (offer == 3) {
                    p.missionPirate = offerItem;
                    p.missionFoeClass = 4;
                }
                Game.addLogEntry((short) (27 + offer), (short) (offer == 3 ? (offerItem & 0xff) | (offerTarget << 8) : offerTarget));
                Dispatcher.changeState(new PlayScreen(70));
                break;
            default:
                Dispatcher.changeState(new PlayScreen(70));
                break;
        }
    }

    /**
     * The governor's house: a mission delivered to him (the pirate or the son) is rewarded, the
     * player's standing with his nation may bring its next title and land, and otherwise, with no
     * mission held, he offers one of four.
     */
    private void visitGovernor() {
        Player p = Game.state;
        BaseStrings t = Game.text;
        App app = Game.app;
        int city = p.currentCity;
        int nation = p.cityFaction[city];
        String s = "";
        if ((p.missionType == -3 || p.missionType == -4) && p.missionCity == city) {
            s = t.governorMissionDone;
            p.gold += 1000;
            p.factionStanding[nation] += 2;
            p.missionType = 0;
        }
        int pact = p.factionTitles[nation] + 1;
        if (pact < t.rankTitles.length && p.factionStanding[nation] >= pact * 3) {
            p.factionTitles[nation] = (byte) pact;
            p.land += pact;
            s += Formatter.replace(t.governorPromotion, "%s", t.rankTitles[pact]);
            s += Formatter.replace(t.governorLandGrant, "%s", Integer.toString(pact * 50));
            Game.addLogEntry((short) 2, (short) (nation | (pact << 2)));
        }
        menu.items = new ObjectList();
        offer = 0;
        if (p.missionType == 0 && s.length() == 0) {
            // A letter or papers go to a town of his nation, the son is held in another nation's,
            // and the pirate is in the waters of any other town.
            int mission = 1 + app.random(4);
            for (int i = app.random(p.cityCount), n = 0; n < p.cityCount; i = (i + 1) % p.cityCount, n++) {
                if (i != city && (mission == 3 || (p.cityFaction[i] == nation) == (mission < 3))) {
                    offer = mission;
                    offerTarget = i;
                    break;
                }
            }
        }
        if (offer > 0) {
            offerItem = (short) (0x8000 | app.random(256));
            String[] missions = {t.missionDeliverLetter, t.missionDeliverPapers, t.missionCatchPirate, t.missionRescueSon};
            String m = missions[offer - 1];
            if (offer == 3) {
                m = Formatter.replace(m, "%s", app.captiveName(offerItem & 0xff));
            }
            s += t.governorMissionOffer + Formatter.replace(m, "%s", Game.placeName(offerTarget).trim());
            menu.addItem(t.missionAccept, 5);
            menu.addItem(t.missionDecline, 6);
        } else {
            if (s.length() == 0) {
                s = t.governorGreeting + Game.captainName() + t.governorPeriod;
            }
            menu.addItem(t.textOk, 6);
        }
        menu.layout();
        info.setBounds(8, 28, 160, 120);
        info.setText(s);
        menu.setBounds(8, 152, 160, 44);
        repaint();
    }

    /**
     * The tavern: sets the show flag of each dialog (ResultScreen 90 to 97) that has something to
     * say, with its data, and opens the first, the keeper.
     */
    private void enterTavern() {
        Player p = Game.state;
        App app = Game.app;
        int city = p.currentCity;
        p.showScreen90 = true;
        p.showScreen97 = true;
        // The barmaid: an informant (affection past 10) has news, otherwise she asks.
        p.showScreen91 = true;
        p.barmaidPhase = p.barmaidAffection[city] > 10 ? 1 : 0;
        // Recruits: a random number of men, possibly none, hailing the title this town's nation
        // gave the player.
        p.recruitsOffered = app.random(p.crew / 4 + 10);
        p.recruitsNation = p.cityFaction[city];
        p.showScreen92 = p.recruitsOffered > 0;
        // The informant sells news of a city still unknown.
        p.showScreen93 = false;
        for (int i = app.random(p.cityCount), n = 0; n < p.cityCount; i = (i + 1) % p.cityCount, n++) {
            if ((p.cityFlags[i] & 0x80) == 0) {
                p.informantCity = i;
                p.informantPrice = 50 + app.random(150);
                p.showScreen93 = true;
                break;
            }
        }
        // The map seller, while no buried-treasure map is held.
        p.mapPrice = 100 + app.random(150);
        p.showScreen94 = p.mapsHeld[0] == 0;
        // Now and then the villain slips out, while he still holds a relative and the map to the
        // last one he gave up is not yet followed.
        p.showScreen95 = false;
        for (int i = 0; i < p.relativesHeld.length && p.mapsHeld[1] == 0; i++) {
            if (p.relativesHeld[i] != 0 && app.random(3) == 0) {
                p.sightedRelative = i;
                p.showScreen95 = true;
                break;
            }
        }
        // A letter or papers (quest types 1 and 2) for this city.
        p.showScreen96 = (p.missionType == 1 || p.missionType == 2) && p.missionTarget == city;
        p.showScreen98 = false;
        Dispatcher.changeState(new ResultScreen(null, 90));
    }
}
